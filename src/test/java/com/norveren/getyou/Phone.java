package com.norveren.getyou;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The phone's part, which Robolectric leaves to its caller: the signed-in user, the address book,
 * running the services that the app starts with their intents, and idling the main looper, where the
 * database client delivers its events from its own threads. The database stand-in is read and
 * written through its REST interface.
 */
class Phone {
    /**
     * The local database is reached over REST; call appends ".json" to each path.
     */
    static final String DATABASE = "http://localhost:5000/";

    /** The address book, in the order of its query: a repeated number, and one too short to list. */
    static final String[] CONTACTS = {"Asha", "+91 98765 43210", "Asha", "+91 98765 43210", "Mani", "98450-12345",
            "Ravi", "91234 56780", "Short", "12345", "Zoya", "9000000001"};

    /**
     * Service controllers keyed by class name, one instance per service, as Android keeps them.
     */
    private static final Map<String, ServiceController<?>> running = new HashMap<>();
    /**
     * Counts up across calls, so every start command gets a new startId.
     */
    private static int startId;

    /** Signs in as uid-me, resets the database stand-in to the seed and fills the address book. */
    static void setUp() throws Exception {
        // Services left from the previous test are destroyed first, so their listeners can't act
        // on the fresh seed.
        running.values().forEach(ServiceController::destroy);
        running.clear();
        signIn("uid-me");
        // A PUT at the root replaces the whole database with stubs/seed.json, read relative to the
        // working directory.
        put("", new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8));
        ContentProviderController.of(new AddressBook()).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void signIn(String uid) {
        // Code that looks up the signed-in user afterwards should see this UID, so switch before
        // starting gDude.
        System.setProperty("firebase.auth.uid", uid);
    }

    /** The status of a row of the home screen's list. */
    static String status(HomeActivity activity, int row) {
        return ((ContactModel) ((ListView) activity.findViewById(R.id.list)).getItemAtPosition(row)).getStatus();
    }

    /** Runs each service that the app started or stopped since the last call, one instance a service, and destroys those that stopped themselves. */
    static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Stops are drained before starts, so a service that was both stopped and started since
        // the last call ends up running.
        for (Intent stopped; (stopped = app.getNextStoppedService()) != null; ) {
            ServiceController<?> service = running.remove(stopped.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
            String name = started.getComponent().getClassName();
            // A service that is already running gets only a new start command, not a new instance.
            if (!running.containsKey(name)) running.put(name, create(name, started));
            running.get(name).withIntent(started).startCommand(0, ++startId);
        }
        // Services that called stopSelf during this round are destroyed and dropped, so their next
        // start creates a fresh instance.
        running.values().removeIf(service -> {
            boolean stopped = shadowOf((Service) service.get()).isStoppedBySelf();
            if (stopped) service.destroy();
            return stopped;
        });
    }

    static boolean isRunning(Class<? extends Service> service) {
        return running.containsKey(service.getName());
    }

    /** Idles the main looper and runs the started services until the condition holds. */
    static void await(BooleanSupplier condition) {
        // Gives up after 15 seconds. The database answers on other threads, so the condition is
        // polled every 25 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the callbacks that the database client has posted to the main looper since the
            // last round.
            shadowOf(Looper.getMainLooper()).idle();
            runServices();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The JSON text at a path of the database stand-in. */
    static String get(String path) {
        return call("GET", path, null);
    }

    static void put(String path, String json) {
        call("PUT", path, json);
    }

    private static String call(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(DATABASE + path + ".json").openConnection();
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getInputStream throws on an HTTP error status; that surfaces as an AssertionError
            // naming DATABASE.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError("database stand-in at " + DATABASE + ": " + e, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ServiceController<?> create(String name, Intent intent) {
        try {
            // The service is built with the intent that first started it.
            return Robolectric.buildService((Class) Class.forName(name), intent).create();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The contacts provider: the numbers of CONTACTS with their names, and the lookup of a number's name. */
    static class AddressBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Serves two queries: the full phone list, and a phone_lookup whose last path segment
            // must equal a stored number exactly.
            boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < CONTACTS.length; i += 2) {
                String number = CONTACTS[i + 1];
                if (lookup && !number.equals(uri.getLastPathSegment())) continue;
                Object[] row = new Object[projection.length];
                for (int column = 0; column < projection.length; column++) {
                    switch (projection[column]) {
                        // The id is the entry's pair index; for example, the second "Asha" pair,
                        // CONTACTS[2] and CONTACTS[3], gets id 1.
                        case ContactsContract.Data.CONTACT_ID: row[column] = i / 2; break;
                        case ContactsContract.Data.DISPLAY_NAME: row[column] = CONTACTS[i]; break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER: row[column] = number; break;
                    }
                }
                // Columns not named in the switch stay null in the row.
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
