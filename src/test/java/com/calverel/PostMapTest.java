/*
 * Checks MapActivity, reached from a post's location row. It covers the three-word address, city,
 * state and weather text, and one marker with the camera on the post's coordinates. It also covers
 * the place's post list, the shortened city description with read-more, category rows that open a
 * category search, and the directions intent. A second test taps directions before the post's
 * answer is handled. It also swaps the default ProxySelector to note which thread contacts the
 * weather service, restoring the old one afterwards.
 */
package com.calverel;

import static com.calverel.PostDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Retrofit.LoginData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/** The map of a post's place: its posts, categories, city text and weather. */
public class PostMapTest extends AppTest {

    @Test
    public void mapShowsThePlaceItsPostsCityAndWeather() throws Exception {
        LoginData asha = member("Asha Rao", "asha");
        String id = post(asha, "A", KOCHI, 1);
        // A second post at the same coordinates, so the place has posts besides the one opened.
        post(asha, "A", KOCHI, 1);
        storeUser(member("Ben Ng", "ben"));
        PostDetailActivity a = detail(id);
        a.findViewById(R.id.locationLL).performClick();
        MapActivity map = (MapActivity) follow(a);
        waitFor(() -> text(map, R.id.txtTemprature).equals("27 C"));
        assertEquals("apple.river.stone", text(map, R.id.txt3Words));
        assertEquals("Kochi,", text(map, R.id.txtcity));
        assertEquals("Kerala", text(map, R.id.txtstate));

        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.googleMapView)).getMapAsync(m -> shown[0] = m);
        waitFor(() -> shown[0] != null);
        // One marker sits at the post's latitude, and the camera centers on its longitude at zoom
        // 18.
        assertEquals(1, shown[0].getMarkers().size());
        assertEquals(9.9312, shown[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(76.2673, shown[0].getCameraPosition().target.longitude, 1e-9);
        assertEquals(18, shown[0].getCameraPosition().zoom, 0);

        assertEquals(1, ((RecyclerView) map.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The description is cut and ends with an ellipsis; 503 characters equals 500 kept plus
        // the three dots.
        waitFor(() -> text(map, R.id.cityDesc).endsWith("..."));
        assertEquals(503, text(map, R.id.cityDesc).length());
        // Read more shows the full text and hides itself.
        map.findViewById(R.id.txtreadMore).performClick();
        assertTrue(text(map, R.id.cityDesc).endsWith("bring many visitors."));
        assertEquals(View.GONE, map.findViewById(R.id.txtreadMore).getVisibility());

        RecyclerView categories = map.findViewById(R.id.recyclerView2);
        assertEquals(2, categories.getAdapter().getItemCount());
        row(categories, 1).findViewById(R.id.arrowLL).performClick();
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(SearchByCategoryActivity.class.getName(), search.getComponent().getClassName());
        // Row 1 passes category id 2 as catName, and passes the city without the trailing comma
        // shown in txtcity.
        assertEquals("2", search.getStringExtra("catName"));
        assertEquals("Kochi", search.getStringExtra("city"));

        map.findViewById(R.id.directionLL).performClick();
        // The directions intent's URI carries the post's coordinates as its destination.
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains("destination=9.9312,76.2673"));
    }

    @Test
    public void directionsWaitForThePostAndTheWeatherIsFetchedOffTheMainThread() throws Exception {
        String id = post(member("Asha Rao", "asha"), "A", KOCHI, 1);
        storeUser(member("Ben Ng", "ben"));
        ProxySelector was = ProxySelector.getDefault();
        Thread[] weather = new Thread[1];
        // The replacement records the thread that asks for a proxy to the weather host and
        // otherwise defers to the previous selector. That selector is restored in finally, so
        // later tests see the default again.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("api.openweathermap.org".equals(uri.getHost())) weather[0] = Thread.currentThread();
                return was.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            // tapped before the post detail's answer is handled
            MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtras(extras(id))).create().get();
            map.findViewById(R.id.directionLL).performClick();
            // No directions intent is started while the post's coordinates are not yet known.
            assertNull(shadowOf(map).getNextStartedActivity());
            waitFor(() -> text(map, R.id.txtTemprature).equals("27 C"));
            // The weather request must have run on a thread other than the main looper's.
            assertNotSame(Looper.getMainLooper().getThread(), weather[0]);
        } finally {
            ProxySelector.setDefault(was);
        }
    }
}
