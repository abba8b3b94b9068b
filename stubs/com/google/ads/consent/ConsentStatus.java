// Stand-in for the consent SDK's ConsentStatus (not served by a registry): the user's answer to
// the consent question.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
