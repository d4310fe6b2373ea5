// Stand-in for Google's Places SDK (Google's service, not reachable here): the autocomplete screen's mode.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN }
