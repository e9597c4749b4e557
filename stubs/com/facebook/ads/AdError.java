// Stand-in for the native-ad SDK (an ad service, not rebuilt here): the error a failed load reports.
package com.facebook.ads;

public class AdError {
}
