/*
 * Returns the Base64 SHA-1 digest of the app's first signing certificate only when it matches a
 * fixed expected value, ignoring case. In every other case, including a lookup failure, it returns
 * null.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class SignatureVerifier {
  public static String getSignatureHash(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      if (info.signatures.length > 0) {
        Signature signature = info.signatures[0];
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        // Base64.DEFAULT ends the text with a newline, which trim removes before the comparison.
        String result =  Base64.encodeToString(md.digest(), Base64.DEFAULT).trim();
        if ("oe13tJ8l9kmgVrMfKAZsnY2mR7Q=".equalsIgnoreCase(result)) {
          return result;
        } else {
          // This is thrown only to reach the catch below, which prints it and falls through to
          // return null.
          throw new NullPointerException();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
