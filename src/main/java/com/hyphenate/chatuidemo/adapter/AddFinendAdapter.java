package com.hyphenate.chatuidemo.adapter;

/**
 * Holds the row click listener that AdminUpAdapter takes.
 */
public class AddFinendAdapter {

    public interface OnConsentClickListener {
        void onConsentCilck(int position);
    }
}
