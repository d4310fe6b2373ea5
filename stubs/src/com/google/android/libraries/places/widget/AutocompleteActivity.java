// Stand-in for Google's Places autocomplete screen (Google's service, not reachable here): the typed text
// is looked up with GET <Places.SERVER_URL>places/autocomplete?input=<text>; a tap on a found place
// returns it with RESULT_OK, and a failed look-up returns RESULT_ERROR.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.Places;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    // Public so that a test can type, search and pick.
    public EditText input;
    public Button search;
    public ListView list;
    private JSONArray places = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = new EditText(this);
        input.setHint("Search a place");
        input.setSingleLine();
        search = new Button(this);
        search.setText("Search");
        list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(input);
        root.addView(search);
        root.addView(list);
        setContentView(root);

        // The look-up runs only when Search is tapped, unlike the real Places autocomplete screen,
        // which suggests places while the user types.
        search.setOnClickListener(v -> {
            final String text = input.getText().toString().trim();
            new Thread(() -> {
                try {
                    URL url = new URL(Places.SERVER_URL + "places/autocomplete?input=" + URLEncoder.encode(text, "UTF-8").replace("+", "%20"));
                    try (InputStream in = url.openStream()) {
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        if (!"S".equals(answer.optString("status")))
                            throw new Exception(answer.optString("message", "no places"));
                        final JSONArray found = answer.getJSONArray("places");
                        runOnUiThread(() -> {
                            places = found;
                            adapter.clear();
                            for (int i = 0; i < found.length(); i++) {
                                JSONObject place = found.optJSONObject(i);
                                adapter.add(place.optString("name") + "\n" + place.optString("address"));
                            }
                        });
                    }
                } catch (final Exception e) {
                    runOnUiThread(() -> {
                        setResult(RESULT_ERROR, new Intent().putExtra("status", String.valueOf(e.getMessage())));
                        finish();
                    });
                }
            }).start();
        });

        list.setOnItemClickListener((parent, view, position, id) -> {
            JSONObject place = places.optJSONObject(position);
            setResult(RESULT_OK, new Intent()
                    .putExtra("id", place.optString("id"))
                    .putExtra("name", place.optString("name"))
                    .putExtra("address", place.optString("address"))
                    .putExtra("lat", Double.parseDouble(place.optString("lat", "0")))
                    .putExtra("lng", Double.parseDouble(place.optString("lng", "0"))));
            finish();
        });
    }
}
