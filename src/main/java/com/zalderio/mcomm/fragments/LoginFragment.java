/*
 * Signs a customer in by email and password, by Facebook or by Google+, and lets them request a
 * password reset from a dialog. Every path fills the shared fields (email, password, names,
 * birthday) and the action field, then performLogin or requestPasswordReset builds a parameter map
 * and sends it through ApiClient. Before sending, the fragment registers on the event bus so that
 * the @Subscribe dataReceived overloads can take the reply. Each of those overloads dismisses the
 * loading dialog and unregisters again. onCreate must run before onCreateView, because bindViews
 * and both requests use the context and the loading-dialog helper that it sets.
 */
package com.zalderio.mcomm.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalderio.mcomm.events.EventBusHolder;
import com.zalderio.mcomm.model.CustomerInfo;
import com.zalderio.mcomm.model.CustomerResponse;
import com.zalderio.mcomm.model.EmptyResponse;
import com.zalderio.mcomm.service.ApiClient;
import com.zalderio.mcomm.service.ResponseCallback;
import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.utils.ClickableLinkSpan;
import com.zalderio.mcomm.utils.GooglePlusSession;
import com.zalderio.mcomm.utils.Logger;
import com.zalderio.mcomm.views.CustomButton;
import com.zalderio.mcomm.views.CustomTextView;
import com.zalderio.mcomm.views.LoadingDialogHelper;
import com.seldanix.ecommerce.Authentication;
import com.seldanix.ecommerce.McommApplication;
import com.seldanix.ecommerce.R;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tag passed to Logger.log by the reply handlers.
     */
    private final static String TAG = Logger.getTag(LoginFragment.class);

    /**
     * Loading dialog for the request now in flight; each new request replaces it, and
     * dismissProgress closes it.
     */
    private Dialog progressDialog;

    private LoadingDialogHelper progressDialogBuilder;
    private LoginButton facebookLoginButton;
    private Button signInButton;
    private EditText emailInput, passwordInput;
    private CustomTextView signUpText, forgotPasswordText;

    private Button googlePlusButton;

    private Context context;
    private com.facebook.CallbackManager facebookCallbackManager;
    /**
     * Either "login" or "social_login". It is sent as the request's action and decides which extra
     * parameters performLogin adds; the CustomerResponse and String handlers set it back to
     * "login".
     */
    private String action = "login";
    private android.support.v7.app.AlertDialog forgotPasswordDialog;
    private EditText forgotEmailInput;
    /**
     * Captured by validateForgotEmail and sent by requestPasswordReset.
     */
    private String forgotEmail;

    private TextInputLayout emailLayout, passwordLayout, forgotEmailLayout;

    /**
     * Written by the form, Facebook and Google paths and read by performLogin. The last path to
     * run wins.
     */
    private String firstName, lastName, birthday, email, password;

    /**
     * The hosting activity, cast in bindViews; an activity that does not implement Authentication
     * makes that cast throw ClassCastException.
     */
    private Authentication authentication;

    /**
     * Set when a profile request is sent and cleared by the CustomerResponse and String handlers;
     * handleFacebookProfile checks it so that a second Facebook callback does not send another
     * login while one is pending.
     */
    private boolean loginRequested = false;

    /**
     * Shows the reset dialog. The positive button gets a null listener at build time and a View
     * listener only after show(), so a tap runs validation without the automatic dismiss, and the
     * dialog stays open when the email is bad.
     */
    private void showForgotPasswordDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);


        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_forgot_pwd, null);

        alertDialogBuilder.setView(layout);

        forgotEmailLayout = (TextInputLayout) layout.findViewById(R.id.email_input_layout);
        forgotEmailInput = (EditText) layout.findViewById(R.id.email_addr);

        alertDialogBuilder.setPositiveButton(
                getResources().getString(
                        R.string.forgot_submit),
                null);

        alertDialogBuilder.setNegativeButton(getResources().getString(
                R.string.forgot_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                    }
                });

        forgotPasswordDialog = alertDialogBuilder.create();
        forgotPasswordDialog.show();
        // getButton returns null until the dialog has been shown, which is why this comes after
        // show().
        Button positive = forgotPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForgotEmail()) {
                    requestPasswordReset();
                }
            }
        });

        positive.setBackgroundResource(R.drawable.btn_background_pressed);
        forgotPasswordDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.btn_background_pressed);

    }

    /**
     * Clears the old error, then checks emptiness before format, so only the first problem is
     * shown and focus moves to the field; it returns true only when both checks pass.
     */
    final boolean validateForgotEmail() {
        boolean isValid = false;
        forgotEmailLayout.setErrorEnabled(false);
        forgotEmail = forgotEmailInput.getText().toString();
        if (TextUtils.isEmpty(forgotEmail)) {
            forgotEmailLayout.setErrorEnabled(true);
            forgotEmailLayout.setError(getString(R.string.error_emailSignIn));
            forgotEmailInput.requestFocus();
        } else if (!AppUtils.isValidEmail(forgotEmail)) {
            forgotEmailLayout.setErrorEnabled(true);
            forgotEmailLayout.setError(getString(R.string.error_emailIncorrect));
            forgotEmailInput.requestFocus();
        } else {
            isValid = true;

        }
        return isValid;
    }

    /**
     * Copies both fields into the shared email and password before validation, since
     * validateLoginForm and performLogin read those fields and not the views.
     */
    private void submitLogin() {
        email = AppUtils.getInputText(emailInput);
        password = AppUtils.getInputText(passwordInput);
        if (validateLoginForm())
            performLogin();
    }

    /**
     * Does nothing while the client is still connecting; otherwise it marks that the user asked to
     * sign in and hands connection resolution to the hosting activity.
     */
    private void startGooglePlusSignIn() {
        if (!GooglePlusSession.apiClient.isConnecting()) {
            GooglePlusSession.signInClicked = true;
            authentication.resolveConnection();
        }
    }

    /**
     * With no resolution, it shows the Play services error dialog with request code 0 and stops.
     * Otherwise it keeps the result for later resolution, unless a resolution intent is already
     * running.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!result.hasResolution()) {
            com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), getActivity(), 0).show();
            return;
        }
        if (!GooglePlusSession.intentInProgress) {
            GooglePlusSession.connectionResult = result;
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        GooglePlusSession.apiClient.connect();
        setGoogleButtonVisible(false);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        GooglePlusSession.signInClicked = false;
        handleGooglePlusProfile();
        setGoogleButtonVisible(true);

    }

    /**
     * Reads the Google+ name, birthday and account email, clears the default account and
     * disconnects. It only logs in when action is "social_login", so the automatic connect started
     * in bindViews reads the profile but sends nothing. Any exception, including a bad birthday
     * format, is only logged, and no login happens.
     */
    private void handleGooglePlusProfile() {

        try {
            if (com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(GooglePlusSession.apiClient) != null) {
                com.google.android.gms.plus.model.people.Person person = com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(GooglePlusSession.apiClient);
                firstName = person.getName().getGivenName();
                lastName = person.getName().getFamilyName();
                birthday = person.getBirthday();

                if (!TextUtils.isEmpty(birthday)) {
                    // Converts the birthday from year-first to month-first, e.g. "1990-04-07"
                    // becomes "04-07-1990"; a string that does not parse throws ParseException,
                    // which the catch below swallows.
                    Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday);
                    birthday = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(date);
                }
                email = com.google.android.gms.plus.Plus.AccountApi.getAccountName(GooglePlusSession.apiClient);
                com.google.android.gms.plus.Plus.AccountApi.clearDefaultAccount(GooglePlusSession.apiClient);
                GooglePlusSession.apiClient.disconnect();
                if (action.equalsIgnoreCase("social_login"))
                    performLogin();
            } else {
                Toast.makeText(getActivity(), getString(R.string.google_login_error),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("Exception:", e.toString());
        }

    }

    /**
     * Fields are checked in order (email empty, email format, password empty, password length),
     * and the first failure sets its error and focus, so at most one error shows at a time. Both
     * layouts are cleared first so that errors from an earlier try do not stay.
     */
    private boolean validateLoginForm() {
        boolean isValid = false;
        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
        if (TextUtils.isEmpty(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.emailSignIn_error));
            emailInput.requestFocus();
        } else if (!AppUtils.isValidEmail(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_incorrect));
            emailInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {

            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.passwordsignin_error));
            passwordInput.requestFocus();

        } else if (!TextUtils.isEmpty(password)) {
            // Accepted length is 6 to 15 characters inclusive, e.g. 5 fails, 6 and 15 pass, 16
            // fails.
            if (password.length() < 6 || password.length() > 15) {

                passwordLayout.setErrorEnabled(true);
                passwordLayout.setError(getString(R.string.alert_passwordMandatory));
                passwordInput.requestFocus();
            } else {
                isValid = true;
            }

        }

        return isValid;

    }

    private void dismissProgress() {
        progressDialogBuilder.dismissDialog(progressDialog);
    }

    /**
     * When McommApplication.checkAccess reports no access, nothing happens: no dialog and no
     * message.
     */
    private void performLogin() {


        final boolean connectionAvailable = McommApplication.checkAccess(context, 1000);
        if (connectionAvailable) {

            // Set before sending so that a Facebook callback arriving meanwhile does not start a
            // second login.
            loginRequested = true;
            progressDialog = progressDialogBuilder
                    .createLoadingDialog();
            // Registered before the request goes out so the reply event cannot arrive unheard;
            // every dataReceived overload unregisters.
            EventBusHolder.getBus().register(this);

            Map<String, String> params = new HashMap<String, String>();

            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", action);
            params.put("email", email);

            params.put("device_type", "android");
            params.put("device_token", McommApplication.getStoredToken());


            // A social login sends names, group, newsletter and an optional dob instead of a
            // password; a normal login sends the password as login_signature.
            if (action.equalsIgnoreCase("social_login")) {
                params.put("group_id", "1");
                params.put("firstname", firstName);
                params.put("lastname", lastName);
                params.put("newsletter", "1");
                if (!TextUtils.isEmpty(birthday))
                    params.put("dob", birthday);
            } else {
                params.put("login_signature", password);
            }
            new ApiClient(context).getInstance().getApi().getProfile(params, new ResponseCallback<>());

        }

    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Finds the views, then builds and connects the Google client. Next it sets up the sign-up
     * link, and it creates the Facebook callback manager before setupFacebookLogin, which
     * registers against it.
     */
    private void bindViews(View view) {
        facebookLoginButton = (LoginButton) view.findViewById(
                R.id.facebook_login);
        googlePlusButton = (CustomButton) view.findViewById(R.id.googleplus_login);
        signUpText = (CustomTextView) view.findViewById(R.id.dont_have_account);
        forgotPasswordText = (CustomTextView) view.findViewById(R.id.forgot_password);
        emailInput = (EditText) view.findViewById(R.id.email_addresses);
        passwordInput = (EditText) view.findViewById(R.id.passwords);
        signInButton = (Button) view.findViewById(R.id.sign_in_button);
        emailLayout = (TextInputLayout) view.findViewById(R.id.email_login_layout);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.password_input_layout);
        Typeface regularFont = Typeface.createFromAsset(getResources().getAssets(), getString(R.string.font_regular));
        facebookLoginButton.setTypeface(regularFont);


        forgotPasswordText.setOnClickListener(this);


        // GooglePlusSession holds static state shared with the activity, so the client and
        // activity stored here are what startGooglePlusSignIn and onStop later use.
        GooglePlusSession.activity = getActivity();
        // Initializing google plus api client
        GooglePlusSession.apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.plus.Plus.API)
                .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN).build();
        // Connects as soon as the view is built; a later onConnected reads the profile, but it
        // logs in only after the Google button has set the action.
        GooglePlusSession.apiClient.connect();
        authentication = (Authentication) getActivity();

        String signUpWholeText = getString(R.string.dont_have_an_account);
        // Character offsets into the sign-up string that bound the coloured, clickable part. If
        // that string resource changes, they must change too, and offsets past its length make
        // setSpan throw IndexOutOfBoundsException.
        int signUpTextStartIndex = 23, signUpTextEndIndex = 32;
        Spannable signUpSequence = new SpannableString(signUpWholeText);
        signUpSequence.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.span_color)), signUpTextStartIndex,
                signUpTextEndIndex, 0);
        signUpSequence.setSpan(new ClickableLinkSpan(signUpWholeText) {

                                       @Override
                                       public void onClick(View widget) {
                                           Authentication authentication = (Authentication) getActivity();
                                           // Asks the hosting activity to move to page 1.
                                           authentication.goToPage(1);


                                       }
                                   }, signUpTextStartIndex, signUpTextEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signUpText.setText(signUpSequence);
        // Without LinkMovementMethod, the ClickableLinkSpan would not receive taps.
        signUpText.setMovementMethod(LinkMovementMethod.getInstance());

        signInButton.setOnClickListener(this);


        facebookCallbackManager = com.facebook.CallbackManager.Factory.create();
        setupFacebookLogin();
        googlePlusButton.setOnClickListener(this);
    }

    /**
     * Missing names make getString throw JSONException, which is logged, and nothing is sent. It
     * switches action to social login and logs out of Facebook before checking for an email;
     * without an email, it shows a toast and does not log in.
     */
    private void handleFacebookProfile(JSONObject me) {
        try {
            firstName = me.getString("first_name");
            lastName = me.getString("last_name");
            birthday = (me.has("birthday")) ? me.getString("birthday") : "";
            action = "social_login";
            com.facebook.login.LoginManager.getInstance().logOut();
            if (!loginRequested) {
                if (me.has("email")) {
                    email = me.getString("email");
                    performLogin();
                } else {
                    email = "";
                    AppUtils.showToast(context,getString(R.string.facebook_login_error),Toast.LENGTH_SHORT);

                }
            }

        } catch (JSONException e) {
            Logger.log("Exception:",
                    e.getMessage());
        }

    }

    private void setGoogleButtonVisible(boolean enabled) {
        if (enabled) {
            googlePlusButton.setVisibility(View.VISIBLE);

        } else {
            googlePlusButton.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container,
                false);
        bindViews(view);
        return view;
    }

    /**
     * Sends the reset request for the email saved by validateForgotEmail. Unlike login, it leaves
     * loginRequested and action alone, and its reply arrives as an EmptyResponse.
     */
    final void requestPasswordReset() {

        final boolean connectionAvailable = McommApplication.checkAccess(context, 1000);
        if (connectionAvailable) {

            progressDialog = progressDialogBuilder
                    .createLoadingDialog();
            EventBusHolder.getBus().register(this);


            Map<String, String> params = new HashMap<String, String>();

            params.put("store_id", McommApplication.getStoreIdOrDefault(context));
            params.put("website_id", "1");
            params.put("action", "forgot_signature");
            params.put("email", forgotEmail);

            new ApiClient(context).getInstance().getApi().forgotPassword(params, new ResponseCallback<>());

        }

    }

    /**
     * setFragment sends the Facebook login result to this fragment's onActivityResult; only
     * success is acted on, while cancel and error do nothing.
     */
    private void setupFacebookLogin() {

        facebookLoginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        facebookLoginButton.setBackgroundResource(R.drawable.btn_facebook);
        facebookLoginButton.setFragment(this);
        facebookLoginButton
                .setReadPermissions(Collections
                        .singletonList("email,user_birthday"));
        facebookLoginButton.registerCallback(facebookCallbackManager,
                new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
                    @Override
                    public void onSuccess(
                            com.facebook.login.LoginResult loginResult) {
                        requestFacebookProfile();

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(com.facebook.FacebookException exception) {
                    }
                });


    }

    /**
     * Asks the Graph API asynchronously for only the four fields that handleFacebookProfile reads.
     */
    final void requestFacebookProfile() {

        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new com.facebook.GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            com.facebook.GraphResponse response) {
                        handleFacebookProfile(object);
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name,last_name,email,birthday");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * Forwarding to the callback manager is what finishes a Facebook login and fires onSuccess.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode,
                data);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The Facebook SDK must be initialised before onCreateView inflates the LoginButton.
        com.facebook.FacebookSdk.sdkInitialize(context.getApplicationContext());
        progressDialogBuilder = new LoadingDialogHelper(context);
    }

    /**
     * Disconnects the shared Google client when the fragment stops, if it is connected.
     */
    public void onStop() {
        super.onStop();
        if (GooglePlusSession.apiClient.isConnected()) {
            GooglePlusSession.apiClient.disconnect();
        }
    }

    /**
     * Can be called before the view exists, so the null check guards emailInput.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (emailInput != null)
            emailInput.requestFocus();
    }

    /**
     * Each button sets action before starting its path, because performLogin and
     * handleGooglePlusProfile both branch on it.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_in_button:
                action = "login";
                submitLogin();
                break;

            case R.id.forgot_password:
                showForgotPasswordDialog();
                break;
            case R.id.googleplus_login:
                action = "social_login";
                startGooglePlusSignIn();
                break;
            default:
                break;
        }
    }

    /**
     * Reply to a login. It dismisses the dialog, unregisters, and resets the pending state. When
     * McommApplication.isAllowed accepts the error and success values and isOne accepts success,
     * it saves the customer, greets them and finishes the activity; otherwise it shows the server
     * message, or only logs it when not allowed. success must be numeric, or Integer.valueOf
     * throws NumberFormatException.
     */
    @com.squareup.otto.Subscribe
    public void dataReceived(CustomerResponse response) {
        dismissProgress();
        EventBusHolder.getBus().unregister(this);
        loginRequested = false;
        action = "login";
        if (McommApplication.isAllowed(response.getError(),
                Integer.valueOf(response.getSuccess()))) {

            if (McommApplication.isOne(Integer.valueOf(response.getSuccess()))) {

                CustomerInfo customerInfo = response.result;
                McommApplication.saveLoginPreferences(getActivity(), customerInfo);

                AppUtils.showToast(context,getString(R.string.welcome) + " " + customerInfo.getFirstname() + "!", Toast.LENGTH_SHORT);
                getActivity().finish();


            } else
                AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
        } else
            Logger.log(TAG, response.getMessage());

    }

    /**
     * Error text from either request; it resets the login state and shows the text as a toast.
     */
    @com.squareup.otto.Subscribe
    public void dataReceived(String error) {
        loginRequested = false;
        action = "login";
        dismissProgress();
        EventBusHolder.getBus().unregister(this);
        AppUtils.showToast(context, error, Toast.LENGTH_SHORT);
        Logger.log(TAG, error);
    }

    /**
     * Reply to a password reset. It shows the message when allowed, but dismisses the reset dialog
     * only when isOne accepts success, so a failed reset leaves the dialog open for another try.
     */
    @com.squareup.otto.Subscribe
    public void dataReceived(EmptyResponse response) {
        dismissProgress();
        EventBusHolder.getBus().unregister(this);
        if (McommApplication.isAllowed(response.getError(), Integer.valueOf(response.getSuccess()))) {

            AppUtils.showToast(context, response.getMessage(), Toast.LENGTH_SHORT);
            Logger.log(TAG, response.getMessage());


        } else
            Logger.log(TAG, response.getMessage());
        if (McommApplication.isOne(Integer.valueOf(response.getSuccess())))
            forgotPasswordDialog.dismiss();

    }


}
