/*
 * Wraps the platform account service through reflection, resolving its class, methods and key
 * constants once in the constructor and then invoking them on a single service instance. The
 * constructor also takes a snapshot of the accounts of type "com.google", and every later lookup
 * searches only that snapshot. getAccounts lists the snapshot's names, getAuthTokenResult and
 * addAccountResult start a request and block on its future for the result bundle, and
 * invalidateAuthToken discards a token for the same account type.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AccountWrapper {

	/**
	 * Holds the platform's result-bundle key strings, read from the service class in the
	 * constructor, so callers can read result bundles without naming that class.
	 */
	public String KeyAuthToken;
	public String KeyIntent;

	/**
	 * Reflective handles, all resolved in the constructor; any missing class, method or field
	 * makes the constructor throw instead of failing later.
	 */
	private Field fieldName;
	private Method methodAddAccount;
	private Method methodGetAccountsByType;
	private Method methodGetAuthToken;
	private Method methodGetResult;
	private Method methodInvalidateAuthToken;

	private Object accountManager;
	/**
	 * Snapshot taken once in the constructor; accounts added later through addAccountResult do not
	 * appear here until a new wrapper is built.
	 */
	private Object[] accounts;

	public AccountWrapper(Context context) throws Exception {

		Class classAccountManager = Class
				.forName("android.accounts.AccountManager");
		Class classAccount = Class.forName("android.accounts.Account");
		Class classAccountCallback = Class
				.forName("android.accounts.AccountManagerCallback");

		Method methodGet = classAccountManager.getMethod("get", Context.class);
		// The method is static, so the receiver argument is ignored and only the context matters.
		accountManager = methodGet.invoke(classAccountManager, context);

		methodGetAccountsByType = classAccountManager.getMethod(
				"getAccountsByType", String.class);

		methodGetAuthToken = classAccountManager.getMethod("getAuthToken", new Class[] { 
				classAccount, String.class, boolean.class, classAccountCallback, Handler.class});

		methodInvalidateAuthToken = classAccountManager.getMethod(
				"invalidateAuthToken", String.class, String.class);

		methodAddAccount = classAccountManager.getMethod("addAccount",
				new Class[] { String.class, String.class, String[].class,
						Bundle.class, Activity.class, classAccountCallback,
						Handler.class });

		Class classAccountFuture = Class
				.forName("android.accounts.AccountManagerFuture");
		methodGetResult = classAccountFuture.getMethod("getResult");

		Field fieldKeyIntent = classAccountManager.getField("KEY_INTENT");
		// Reading a static field ignores the object argument.
		KeyIntent = (String) fieldKeyIntent.get(classAccountManager);

		Field fieldKeyAuthToken = classAccountManager
				.getField("KEY_AUTHTOKEN");
		KeyAuthToken = (String) fieldKeyAuthToken.get(classAccountManager);

		fieldName = classAccount.getField("name");

		accounts = (Object[]) methodGetAccountsByType.invoke(accountManager,
				new Object[] { "com.google" });
	}

	/**
	 * Builds a fresh list of account names in snapshot order; an empty snapshot gives an empty
	 * list.
	 */
	public List<String> getAccounts() throws Exception {
		List<String> accountVector = new ArrayList<String>();
		for (Object account : accounts) {
			accountVector.add((String) fieldName.get(account));
		}
		return accountVector;
	}

	/**
	 * Picks the first snapshot account whose name matches, so a null name throws and an unknown
	 * name returns null without any request.
	 */
	public Bundle getAuthTokenResult(String accountName) throws Exception {
		Object selectedAccount = null;
		for (Object account : accounts) {
			if (accountName.equals((String) fieldName.get(account))) {
				selectedAccount = account;
				break;
			}
		}
		if (selectedAccount != null) {
			// The callback and handler are null, so the result is only reached through the future
			// read just below.
			Object accountManagerFuture = methodGetAuthToken.invoke(
					accountManager, new Object[] { selectedAccount, "reader",
							true, null, null });
			// Reading the future's result blocks until the request finishes and rethrows its
			// failure wrapped by the reflective call.
			Bundle accountManagerResult = (Bundle) methodGetResult
					.invoke(accountManagerFuture);
			return accountManagerResult;
		}
		return null;
	}

	public Bundle addAccountResult(Activity activity) throws Exception {

		// Starts an add-account flow that uses the given activity for any prompt and blocks on the
		// future for the result bundle.
		Object accountManagerFuture = AccountWrapper.this.methodAddAccount
				.invoke(accountManager, new Object[] { "com.google", "reader",
						null, null, activity, null, null });
		Bundle accountManagerResult = (Bundle) methodGetResult
				.invoke(accountManagerFuture);

		return accountManagerResult;
	}

	public void invalidateAuthToken(String authToken) throws Exception {
		methodInvalidateAuthToken.invoke(accountManager,
				new Object[] { "com.google", authToken });
	}

}
