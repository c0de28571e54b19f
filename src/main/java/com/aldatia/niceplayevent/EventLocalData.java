/*
 * Stores short strings in SharedPreferences, some of them AES-encrypted. The ADJUST* and NPAFINFO
 * save methods encrypt the value with OPENID_KEY and write the Base64 result to the "DATA"
 * preferences file. getData reads that same file and decrypts it only when enableEncrypt is true,
 * so callers must pass true to get back the text they saved. saveLocalData and getSavedLocalData
 * form a separate, unencrypted store in a preferences file named after each key. Every write uses
 * commit(), which writes synchronously on the calling thread.
 */
package com.aldatia.niceplayevent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EventLocalData
{
    private static final String TAG = "NPDataLog";
    
    /**
     * With PKCS5 padding the ciphertext is the UTF-8 length rounded up to the next multiple of 16,
     * always adding at least one byte: 10 bytes become 16, and 16 bytes become 32.
     */
    private static final String cipherTransformation = "AES/CBC/PKCS5Padding";
    private static final String aesEncryptionAlgorithm = "AES";
    private static final String characterEncoding = "UTF-8";
    private static final String NPAFINFO = "NPAFINFO";
    private static final String ADJUSTID = "ADJUSTID";
    private static final String ADJUSTMODE = "ADJUSTMODE";
    private static final String ADJUSTAPPTOKEN = "ADJUSTAPPTOKEN";
    private static final String DATA = "DATA";
    /**
     * getKeyBytes fits this string to 16 bytes. If it is changed, values already stored no longer
     * decrypt to their original text.
     */
    private static final String OPENID_KEY="YOUR_OPENID_KEY_PLACEHOLDER";
    
    public static void saveLocalData(Application pActivity,String pKey, String pValue)
    {
        // Each key gets its own preferences file, so these values are never seen by getData or by
        // the clear methods, which use DATA.
        SharedPreferences tPreferences = pActivity.getSharedPreferences(pKey,Context.MODE_PRIVATE);
        tPreferences.edit().putString(pKey, pValue).commit();
        Log.d("SaveLocalData", pKey+" set "+pValue);
        
    }
    
    public static String getSavedLocalData(Application pActivity,String pKey, String pValue)
    {
        SharedPreferences tPreferences = pActivity.getSharedPreferences(pKey,Context.MODE_PRIVATE);
        // pValue is returned only when nothing has been saved under pKey.
        String tValue = tPreferences.getString(pKey, pValue);
        Log.d("getSavedLocalData", pKey+" : "+tValue);
        return tValue;
    }

    public static void saveAdjID(Application pActivity,String pValue)
    {
        // An empty value leaves any earlier stored ADJUSTID unchanged (see
        // saveAndEncryptNPADJData).
        saveAndEncryptNPADJData(pActivity, ADJUSTID, pValue, OPENID_KEY);
    }
    
    /**
     * With enableEncrypt false, the stored Base64 ciphertext is returned as it is.
     */
    public static String getAdjustid(Application pActivity,boolean enableEncrypt) 
    {
        return getData(pActivity,ADJUSTID,enableEncrypt);
    }
    
    public static void clearAdjustid(Application pActivity)
    {
        SharedPreferences tPreferences = pActivity.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        tPreferences.edit().remove(ADJUSTID).commit();
    }
    
    public static void saveAdjMode(Application pActivity,String pValue)
    {
        saveAndEncryptNPADJData(pActivity, ADJUSTMODE, pValue, OPENID_KEY);
    }
    
    public static String getAdjustiMode(Application pActivity,boolean enableEncrypt) 
    {
        return getData(pActivity,ADJUSTMODE,enableEncrypt);
    }
    
    public static void saveAdjapptoken(Application pActivity,String pValue)
    {
        saveAndEncryptNPADJData(pActivity,ADJUSTAPPTOKEN, pValue, OPENID_KEY);
    }
    
    public static String getAdjapptoken(Application pActivity,boolean enableEncrypt) 
    {
        return getData(pActivity,ADJUSTAPPTOKEN,enableEncrypt);
    }
    
    public static void clearAdjapptoken(Application pActivity)
    {
        SharedPreferences tPreferences = pActivity.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        tPreferences.edit().remove(ADJUSTAPPTOKEN).commit();
    }
    
    /**
     * Returns "" both when the key is absent and when decryption throws, so callers cannot tell a
     * missing value from an unreadable one.
     */
    private static String getData(Application pActivity,String pKey,boolean enableEncrypt)
    {
        SharedPreferences tPreferences = pActivity.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        Log.d("NPEventLog", "key = "+pKey);
        String tResult="";
        
        if(enableEncrypt)
        {
            try
            {
                tResult = tPreferences.getString(pKey, "");
                // The absent-key default "" is returned directly and never reaches decrypt.
                if(!tResult.equals(""))
                {
                    tResult = EventLocalData.decrypt(tResult, OPENID_KEY);
                }
            }
            catch(Exception e)
            {
                Log.d("NPEventLog",e.toString());
                tResult = "";
            }
        }
        else
        {
            tResult = tPreferences.getString(pKey, "");
        }
        return tResult;
    }
    
    /**
     * Reverses encrypt by Base64-decoding, decrypting with the same 16 key bytes, and reading
     * UTF-8. It throws on malformed Base64, on a length that is not a multiple of 16, or on
     * padding that fails to check.
     */
    public static String decrypt(String pText, String pDecryptionKey) throws Exception
    {
        byte[] cipherTextBytes = Base64.decode(pText, Base64.DEFAULT);
        
        byte[] keyBytes = getKeyBytes(pDecryptionKey);
        SecretKeySpec tSecretKeySpec = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);
        Cipher tCipher = Cipher.getInstance(cipherTransformation);
        // The key bytes also serve as the IV, so encrypt and decrypt agree only when both are
        // given the same key string.
        IvParameterSpec tIvParameterSpec = new IvParameterSpec(keyBytes);
        tCipher.init(Cipher.DECRYPT_MODE, tSecretKeySpec,tIvParameterSpec);
        
        byte[] decryptedBytes = tCipher.doFinal(cipherTextBytes);
        return new String(decryptedBytes, characterEncoding);
    }
    
    private static void saveAndEncryptNPADJData(Application pActivity,String pName,String pValue,String pEncryptionKey)
    {
        String tResult="";
        SharedPreferences tPreferences = pActivity.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        
        // Both tests are true only for ""; a null pValue throws NullPointerException from
        // compareTo before anything is stored.
        if( (pValue.compareTo("") == 0)&&(pValue.length()==0) )
        {
            Log.d("NPEventLog",pName+" not set " + pValue);
        }
        else
        {
            try
            {
                tResult = EventLocalData.encrypt(pValue,pEncryptionKey);
            }
            catch(Exception e)
            {
                Log.d("NPEventLog",e.toString());
                tResult = "";
            }
            // If encryption failed, "" is written over the previous value, and getData then
            // returns "".
            tPreferences.edit().putString(pName, tResult).commit();
        }
    }
    
    /**
     * Follows the same flow as saveAndEncryptNPADJData, but the name is fixed to NPAFINFO.
     */
    public static void saveAndEncryptNPAFInfo(Application pActivity,String pValue)
    {
        String tResult="";
        SharedPreferences tPreferences = pActivity.getSharedPreferences(DATA,Context.MODE_PRIVATE);
        
        if( (pValue.compareTo("") == 0)&&(pValue.length()==0) )
        {
            Log.d("NPEventLog","NPAFINFO not set " + pValue);
        }
        else
        {
            try
            {
                tResult = EventLocalData.encrypt(pValue, OPENID_KEY);
            }
            catch(Exception e)
            {
                Log.d("NPEventLog",e.toString());
                tResult = "";
            }
            tPreferences.edit().putString(NPAFINFO, tResult).commit();
        }
    }
    
    public static String encrypt(String pText, String pEncryptionKey) throws Exception
    {
        byte[] cleartext = pText.getBytes(characterEncoding);
        
        byte[] keyBytes = getKeyBytes(pEncryptionKey);
        SecretKeySpec tSecretKeySpec = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);
        Cipher tCipher = Cipher.getInstance(cipherTransformation);
        IvParameterSpec tIvParameterSpec = new IvParameterSpec(keyBytes);
        
        tCipher.init(Cipher.ENCRYPT_MODE, tSecretKeySpec,tIvParameterSpec);
        byte[] ciphertextBytes = tCipher.doFinal(cleartext);
        // Base64.DEFAULT wraps lines and ends the output with a newline; decrypt decodes with
        // DEFAULT, which accepts these.
        return Base64.encodeToString(ciphertextBytes, Base64.DEFAULT);
    }
    
    /**
     * Zero-pads or truncates the key's UTF-8 bytes to 16. A 5-byte key gives those 5 bytes plus 11
     * zeros. A 40-byte key keeps only its first 16 bytes, so two keys that share those 16 bytes
     * act as the same key.
     */
    private static byte[] getKeyBytes(String pKey) throws UnsupportedEncodingException
    {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = pKey.getBytes(characterEncoding);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0,Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }
}
