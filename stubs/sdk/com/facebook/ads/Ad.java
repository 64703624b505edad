/* Stand-in for the Facebook Audience Network SDK's Ad: only the members this app calls (none). */
package com.facebook.ads;

public interface Ad {
}
