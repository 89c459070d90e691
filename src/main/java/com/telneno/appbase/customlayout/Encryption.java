package com.telneno.appbase.customlayout;

/**
 * The billing key passes through here. No decoder is written: decrypt decodes nothing and hands
 * the message back as given.
 */
public class Encryption {

    public static String decrypt(String message, String key) {
        return message;
    }
}
