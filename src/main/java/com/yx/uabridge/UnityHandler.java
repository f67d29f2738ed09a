/*
 * Forwards native Android events to the Unity scene by calling UnityPlayer.UnitySendMessage on one
 * GameObject, with each event type mapped to a receiver method name and its payload turned into a
 * string. A lazily created shared instance gives callers one entry point, and every public
 * callback ends in a single send.
 */
package com.yx.uabridge;

import com.sd.mygame.Logger;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class UnityHandler {
    /**
     * UnitySendMessage finds the GameObject and method by these exact names, so they must match
     * the receiving object and methods in the Unity scene.
     */
    public static String GAMEOBJECT_NAME = "UnityHandler";
    public static String HANDLE = "Handle";
    public static String PURCHASE = "PurchaseSuccess";
    public static String GET_SERVER_TIME = "GetServerTime";
    public static String CLAIM = "Claim";
    public static String NEW_QUEST = "NewQuest";
    public static String UNITYADS_ERROR = "UnityAdsError";
    public static String UNITYADS_FINISH = "UnityAdsFinish";
    public static String UNITYADS_READY = "UnityAdsReady";
    public static String UNITYADS_START = "UnityAdsStart";

    private static UnityHandler sUnityHandler;

    /**
     * Sent through Handle as the constant's name, for example "onPause", so renaming a constant
     * changes the string the Unity side receives.
     */
    public enum Message {
        onCreate,
        onStart,
        onResume,
        onPause,
        onStop,
        onDestroy,
        onFullScreenClosed
    }

    public static UnityHandler getInstance()
    {
        if (sUnityHandler == null)
        {
            sUnityHandler = new UnityHandler();
        }
        return sUnityHandler;
    }

    public void sendMessage(Message message) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, HANDLE, message.toString());
    }
    public void onPurchaseSuccess(int purchaseType) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, PURCHASE, "" + purchaseType);
    }
    public void onGetServerTime(long epoch) {
        // The epoch is in seconds and Date takes milliseconds, so 1 becomes 1000; the Date is only
        // logged, and the raw seconds value is what gets sent.
        Date date = new Date(epoch * 1000L);
        Logger.D("onGetServerTime, " + date.toString());
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, GET_SERVER_TIME, "" + epoch);
    }
    public void onClaimQuest(byte[] questBytes) {
        try {
            // A null or empty array sends nothing, so Unity gets no Claim call for it.
            if (questBytes != null && questBytes.length > 0) {
                String data = new String(questBytes, "UTF-8");

                UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, CLAIM, data);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    public void onNewQuest(String questName) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, NEW_QUEST, questName);
    }

    /**
     * Only the message text reaches Unity; the error value is not forwarded.
     */
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, UNITYADS_ERROR, message);
    }
    /**
     * Only the placement id is sent, so Unity cannot tell from this call how the ad finished.
     */
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, UNITYADS_FINISH, placementId);
    }
    public void onUnityAdsReady(String placementId) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, UNITYADS_READY, placementId);
    }
    public void onUnityAdsStart(String placementId) {
        UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, UNITYADS_START, placementId);
    }
}
