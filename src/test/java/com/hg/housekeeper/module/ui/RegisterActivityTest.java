/*
 * Exercises RegisterActivity. Empty or partial input is refused with toasts. A full registration
 * reads the code from the first SMS in ShopServer's store, submits the store name, and logs in
 * with the password from the second SMS. A GPS fix is planted before the screen opens so the
 * address field fills from it. find pulls a six-digit group out of a message and fails the test if
 * it does not match.
 */
package com.hg.housekeeper.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.ShopStandInTest;
import com.hg.housekeeper.data.model.LoginInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ShopServer;

/** Registering a franchise store, then logging in with the account the SMS gives. */
public class RegisterActivityTest extends ShopStandInTest {

    /**
     * The number that receives both SMS messages and becomes the new account's user name.
     */
    private static final String MOBILE = "13912345678";

    @Test
    public void emptyPhoneAndIncompleteFormAreRefused() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code button checks the phone number first; the account button then checks the whole
        // form.
        activity.findViewById(R.id.btnGetCode).performClick();
        assertTrue(waitForToast("请输入手机号"));
        activity.findViewById(R.id.btnGetAccountNumber).performClick();
        assertTrue(waitForToast("信息不完整"));
    }

    @Test
    public void registeredAccountCanLogIn() throws Exception {
        // The phone stands in Xi'an: the stand-in's geocoder names the province and city.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.25);
        here.setLongitude(108.94);
        // The fix gets a current time, and setLastKnownLocation then serves it to the screen's
        // location lookup.
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView address = activity.findViewById(R.id.tvAddress);
        // Polls until the province and city named for the planted coordinates appear in the
        // address field.
        assertTrue(waitFor(() -> "陕西省西安市".equals(address.getText().toString())));

        ((EditText) activity.findViewById(R.id.etMobile)).setText(MOBILE);
        activity.findViewById(R.id.btnGetCode).performClick();
        // The first SMS to the number carries the verification code.
        assertTrue("no SMS code", waitFor(() -> !ShopServer.store().smsTo(MOBILE).isEmpty()));
        String code = find("验证码是(\\d{6})", ShopServer.store().smsTo(MOBILE).get(0));

        ((EditText) activity.findViewById(R.id.etStoreName)).setText("长安汽修");
        ((EditText) activity.findViewById(R.id.etVerificationCode)).setText(code);
        activity.findViewById(R.id.btnGetAccountNumber).performClick();
        // A second SMS, carrying the password, is the sign that the registration went through.
        assertTrue("not registered", waitFor(() -> ShopServer.store().smsTo(MOBILE).size() == 2));
        // Registration also reports a visit to ShopServer.
        assertTrue(ShopServer.called().contains("/api/SetAPPVisit.aspx"));

        String password = find("密码是(\\d{6})", ShopServer.store().smsTo(MOBILE).get(1));
        LoginInfo login = logIn(MOBILE, password);
        assertNotNull("the new account cannot log in", login);
        // The new account's user name is the phone number and its real name is the store name
        // typed in the form.
        assertEquals(MOBILE, login.mUserName);
        assertEquals("长安汽修", login.mRealName);
    }

    /**
     * Returns the first capture group of the first match, e.g. 123456 from 验证码是123456. With no
     * match, the assertion fails and shows the whole message.
     */
    private static String find(String regex, String text) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        assertTrue(text, matcher.find());
        return matcher.group(1);
    }
}
