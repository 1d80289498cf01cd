package com.huawei.hms.support.api.fido.bioauthn;

/**
 * Stand-in for HMS FIDO's BioAuthnResult (a successful authentication); the app reads none of its
 * fields.
 */
public class BioAuthnResult {
}
