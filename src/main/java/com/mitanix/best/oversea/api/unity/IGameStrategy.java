/*
 * Contract for the channel strategy that GameBridge exposes as currentStrategy; the shown code
 * fills it from AldaTiaStrategy.getInstance(). Methods with an info parameter take a String
 * payload, and the value-returning methods supply configuration, device details and URLs. The void
 * methods return nothing directly. AldaTiaStrategy is given a SendMsgUnity through setConfig,
 * which is the path by which their results can reach Unity.
 */
package com.mitanix.best.oversea.api.unity;

public interface IGameStrategy {

    /**
     * 配置数据
     */
    public abstract String _getAppId();
    public abstract String _getAppKey();
    public abstract String _getAppSecret();
    public abstract String _getChannelId();


    /**
     渠道生命周期方法
     */
    public abstract void _initHost(String gameVersion);
    public abstract void _faceBookLogin();
    public abstract void _enterServer(String info);
    public abstract void _logout();
    public abstract void _killGame();
    public abstract void _createRole(String info);
    public abstract void _pay(String info);
      public abstract void _gameCoin(String info);

    /**
     * 其他渠道功能
     */
    public abstract void _init();
    public abstract void _login();
    public abstract void _faceBookFanpage();

    public abstract void _switchUser();
    public abstract void _flushData();
    public abstract void _serviceCenter(String info);
    public abstract void _share(String info);
    public abstract void _tokenVerify(String info);

    public abstract void _homenetAccount();
    public abstract void _realNameAuth();
    public abstract void _realNameChange();


    /**
     拿到设备参数信息
     */
    public abstract int _getSdkType();
    public abstract String _getDeviceId();
    public abstract String _getGameId();
    public abstract String _getAppVersionName();
    public abstract int _getAppVersionCode();
    public abstract String _getImei();

    /**
     接口特征获取
     */
    public abstract boolean _useSelfSDK();
    public abstract boolean _apiAvailable(int api);

    /**
     游戏事件与其他功能
     */
    public abstract void _gameEvent(String info);
    public abstract void _roleUpgrade(String info);
    public abstract void _activePermissions(String info);
    public abstract void _startGame(String info);

    public abstract void _showFunShowVip();
    public abstract void _accountTransfer(String info);
    public abstract void _correlationPhone();

    /**
     配置中的链接与参数
     */
    public abstract String _getVerUpdateUrl();
    public abstract String _getPlayingDownLoadUrl();
    public abstract String _getLoginNotice();
    public abstract String _getPayNotifyEnv();
    public abstract String _getGateWayUrl();
    public abstract String _getRadioRoomId();
    public abstract String _getRadioImRoomId();
    public abstract String _getCCHId();

}
