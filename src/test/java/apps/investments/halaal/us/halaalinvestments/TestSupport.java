/*
 * Helpers that the Robolectric tests share; freshStart must be called first in each test. It
 * starts StandIn, hooks a listener onto the app's Volley queue to track requests in flight,
 * cancels leftover requests and clears stored data. waitUntil drives the main looper so Volley's
 * answers get handled, settle waits on the tracked requests, startedActivity follows the intent an
 * activity fired, grantAsked answers a permission prompt, and signIn runs sign-up and verification
 * through UserOperator and stores the result as the signed-in user.
 */
package apps.investments.halaal.us.halaalinvestments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import apps.investments.halaal.us.halaalinvestments.core.Operators.Operator;
import apps.investments.halaal.us.halaalinvestments.core.Operators.UserOperator;
import apps.investments.halaal.us.halaalinvestments.core.communicator.Communicator;
import apps.investments.halaal.us.halaalinvestments.core.mangers.LongTermManager;
import apps.investments.halaal.us.halaalinvestments.core.models.common.StartModel;
import apps.investments.halaal.us.halaalinvestments.core.models.other.ErrorModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server, started once per JVM, and waits for the app's answers,
 * which Volley delivers on the main looper from its own threads.
 */
public final class TestSupport {

    /**
     * Written from Volley's threads through the listener, hence a concurrent set; only that
     * listener and freshStart's clear change it.
     */
    private static final Set<Request<?>> requestsInFlight = ConcurrentHashMap.newKeySet();
    /**
     * The queue that already carries the tracking listener, so a queue gets the listener once
     * however many tests run.
     */
    private static RequestQueue watchedQueue;

    private TestSupport() {
    }

    /**
     * Starts the stand-ins and forgets what an earlier test stored on this "device".
     */
    public static void freshStart() {
        StandIn.start();
        RequestQueue queue = Communicator.getInstance().getRequestQueue();
        // This compares by identity: if Communicator hands out a new queue, the new one gets its
        // own listener.
        if (queue != watchedQueue) {
            watchedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    requestsInFlight.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    requestsInFlight.remove(request);
                }
            });
        }
        // An earlier test's answers must not reach this one's screens, as a new process gets none.
        queue.cancelAll((RequestQueue.RequestFilter) request -> true);
        // Emptied so that settle in this test waits only on the requests this test sends.
        requestsInFlight.clear();
        LongTermManager.getInstance().clearAll();
    }

    /**
     * Idles the main looper until the condition holds, for at most 20 s.
     */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time because requests are answered on real threads; the
        // looper is idled before each check so that answers already posted run first.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The 20 ms pause between passes gives Volley's threads time to post their
                // answers.
                Thread.sleep(20);
            } catch (Exception e) {
                // An exception from the condition, or an interrupt during the sleep, ends the wait
                // at once as a failure labelled with what.
                throw new AssertionError(what, e);
            }
        }
        fail("timed out waiting for: " + what);
    }

    /**
     * Waits until every request the app has sent is answered and its answer handled, as a user
     * who waits for the screen to settle before the next tap.
     */
    public static void settle() {
        // This relies on the listener from freshStart; without that call the set never fills and
        // this returns at once.
        waitUntil("the app's requests answered", requestsInFlight::isEmpty);
    }

    /**
     * The activity that the given one started last, checked to be of the expected class, and
     * brought up as the system would.
     */
    public static <T extends Activity> T startedActivity(Activity from, Class<T> expected) {
        // The intent is consumed from the shadow's record, so a second call does not return it
        // again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup drives create, start, postCreate, resume and visible, so the activity is on screen
        // when it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Checks that the activity's last start was the system's question for the one permission, and
     * grants it as the system does when the user allows it.
     */
    public static void grantAsked(Activity activity, String permission) {
        // Robolectric records the permission prompt as a started intent with this action; the next
        // read must then find no other started intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", asked);
        assertArrayEquals(new String[]{permission}, asked.requestedPermissions);
        // The grant goes to the shadow first, so permission checks agree with the result the
        // activity is told next.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Signs a new person up (sign-up, then the texted code) through the app's operators and stores
     * the verified user as VerificationActivity does. The phone is given as the app sends it.
     */
    public static UserModel signIn(String phone, String name) {
        final UserModel user = new UserModel();
        user.setPhoneNumber(phone);
        user.setUserName(name);
        // Every test user gets the same fixed password; StandIn.lastVerificationCode later
        // supplies the code sent to this phone.
        user.setUserPassword("secret1");
        user.setRegId(LongTermManager.getInstance().getNotificationsToken());
        // One holder serves both steps; it takes either the success value or the ErrorModel, so
        // each wait stops on either outcome.
        final AtomicReference<Object> answer = new AtomicReference<>();
        UserOperator.createUser(user, new Operator.OnServerResponseListener<StartModel>() {
            @Override
            public void onSuccess(StartModel response) {
                answer.set(response);
            }

            @Override
            public void onError(ErrorModel error) {
                answer.set(error);
            }
        });
        waitUntil("sign-up", () -> answer.get() != null);
        // The cast expects the sign-up to have succeeded; status 200 is the answer this flow
        // needs.
        assertEquals(200, ((StartModel) answer.get()).getStatus());
        // Cleared so that the next wait does not return on the sign-up answer.
        answer.set(null);
        UserOperator.sendVerificationCode(user, StandIn.lastVerificationCode(phone), new Operator.OnServerResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                answer.set(response);
            }

            @Override
            public void onError(ErrorModel error) {
                answer.set(error);
            }
        });
        waitUntil("verification", () -> answer.get() != null);
        try {
            // If verification answered an ErrorModel, this cast throws and the catch reports that
            // answer.
            UserModel verified = UserModel.parse((JSONObject) answer.get());
            // The token and the user go into LongTermManager, the same store that freshStart
            // clears.
            LongTermManager.getInstance().setAuthToken(verified.getAuthentication());
            LongTermManager.getInstance().setUserModel(verified);
            return verified;
        } catch (Exception e) {
            throw new AssertionError("verification answered " + answer.get(), e);
        }
    }
}
