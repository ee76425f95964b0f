/*
 * Turns each auto-auth callback into an AccountInfoUpdateTask and submits it to the manager's task
 * runner, so that runner does the queue work.
 */
package com.dorvinia.subfm.coreservices;

final class AuthDispatcher extends AutoAuthListenerStub {
    final AuthManager owner;

    AuthDispatcher(AuthManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAutoAuth(ReqResp reqResp, int index, int count) {
        new AccountInfoUpdateTask(this, reqResp, index, count).submit(owner.taskRunner);
    }
}
