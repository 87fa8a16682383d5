package com.hyphenate.chatuidemo.adapter;

/**
 * Holds the row click listener that AdminUpAdapter takes.
 */
public class AddFriendAdapter {

    public interface OnConsentClickListener {
        void onConsentClick(int position);
    }
}
