// Stand-in for BASS_AAC (un4seen's AAC add-on for BASS): opens the URL like BASS_StreamCreateURL.
package com.un4seen.bass;

public class BASS_AAC {
    public static int BASS_AAC_StreamCreateURL(String url, int offset, int flags,
            BASS.DOWNLOADPROC proc, Object user) {
        return BASS.BASS_StreamCreateURL(url, offset, flags, proc, user);
    }
}
