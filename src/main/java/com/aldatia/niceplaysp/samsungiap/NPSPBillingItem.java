/*
 * Looks up product details through the Samsung IAP helper for a set of item ids and reports them
 * to a listener as JSON array text. Call setSandboxMode first, because getSPBillingData reads the
 * flag to choose test or production mode before the request is made. The request is asynchronous:
 * the anonymous callback turns each ProductVo into a JSON object and calls onQueryFinished with 1
 * on success or 0 with a message on failure.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.app.Activity;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NPSPBillingItem {
    /**
     * Overwritten by each getSPBillingData call. The callback reads this field when it fires, not
     * the listener that was passed to its own call.
     */
    private OnNPSPBillingItemListener onNPSPBillingItemListener = null;
    private IapHelper mIapHelper = null;

    private List<String> itemList = null;
    private JSONArray jsonArray = null;
    /**
     * Read only in getSPBillingData, where true selects OPERATION_MODE_TEST.
     */
    private boolean isSandboxMode=false;

    public void  setSandboxMode(boolean isSandboxMode){

        this.isSandboxMode=isSandboxMode;
    }

    public void getSPBillingData(Activity activity, String[] itemArray,  OnNPSPBillingItemListener onNPSPBillingItemListener)
    {

        this.onNPSPBillingItemListener =onNPSPBillingItemListener;

        mIapHelper = IapHelper.getInstance(activity);
        if(isSandboxMode){
            mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST);
        }
        else {
            mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
        }

        NPSPLog.d("isSandboxMode : "+isSandboxMode);

        // Ids are joined with a trailing comma: {"a","b"} becomes "a,b,", and that text is passed
        // on as is.
        String productIds = "";
        for(String itemId:itemArray){
            NPSPLog.d("itemId : " + itemId);
            productIds =productIds+itemId+",";
        }

        mIapHelper.getProductsDetails(productIds, new OnGetProductsDetailsListener()
        {
            @Override
            public void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> productList)
            {
                try
                {
                    if (errorVo.getErrorCode() == IapHelper.IAP_ERROR_NONE)
                    {
                        JSONArray products = new JSONArray();
                        for(ProductVo productVo:productList){
                            // Each product's own JSON string is parsed into an object, so the
                            // result is an array of objects rather than an array of strings.
                            products.put(new JSONObject(productVo.getJsonString()));
                            NPSPLog.d("ProductVo : " + productVo.getJsonString());
                        }

                        NPSPLog.d("ProductVos : " + products.toString());

                        NPSPBillingItem.this.onNPSPBillingItemListener.onQueryFinished(1,products.toString(),"Success");
                    }
                    else
                    {
                        // Any code other than IAP_ERROR_NONE reports failure with an empty list
                        // and that code in the message.
                        NPSPBillingItem.this.onNPSPBillingItemListener
                                .onQueryFinished(0,"","Samsung error code : " + errorVo.getErrorCode());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // A parse failure and any other exception both report the same failure
                    // message.
                    NPSPBillingItem.this.onNPSPBillingItemListener.onQueryFinished(0,"","Failed to query inventory");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    NPSPBillingItem.this.onNPSPBillingItemListener.onQueryFinished(0,"","Failed to query inventory");
                }
            }
        });
    }

    // Interface for other Activity notification
    public interface OnNPSPBillingItemListener
    {
        /**
         * isSuccess is 1 with JSON array text in itemList on success, or 0 with "" and a reason in
         * errMsg.
         */
        public void onQueryFinished(int isSuccess, String itemList, String errMsg);
    }



}
