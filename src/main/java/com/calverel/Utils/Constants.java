package com.calverel.Utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Constants {
    /**
     * A web address, with or without its scheme, e.g. "www.example.com" or "https://example.com/a".
     */
    public static final Pattern webPattern = Patterns.WEB_URL;
}
