package com.dropbox.mfsdk;

/**
 * The game's listener. Type 3 is a purchase.
 */
public interface SdkListener {
    void onSuccess(int type, String message);

    void onFaild(int type, int code, String message);
}
