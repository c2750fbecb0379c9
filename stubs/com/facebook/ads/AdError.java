// Stand-in for an ad service.
package com.facebook.ads;

public class AdError {
}
