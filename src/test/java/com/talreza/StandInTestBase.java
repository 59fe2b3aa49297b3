/*
 * Gives every test class a fresh backend stub for each test, started in @Before and stopped in
 * @After so no state carries over between tests. Permissions are granted first, and a subclass
 * that passes a member id is signed in as that member before the test body runs.
 */
package com.talreza;

import org.junit.After;
import org.junit.Before;

import backend.BackendStub;

/**
 * What the test classes share: each test runs against a fresh backend stand-in, with the start screens' permissions
 * granted and, where the class names a member, the session that member's sign-in leaves (AppDriver.signIn).
 */
public abstract class StandInTestBase {
    protected BackendStub stub;
    private final String member;

    /** The tests sign in themselves, where they need to. */
    protected StandInTestBase() {
        this(null);
    }

    protected StandInTestBase(String member) {
        this.member = member;
    }

    @Before
    public void startStandIn() throws Exception {
        stub = BackendStub.start();
        AppDriver.grantPermissions();
        if (member != null) AppDriver.signIn(stub, member);
    }

    @After
    public void stopStandIn() {
        stub.stop();
    }
}
