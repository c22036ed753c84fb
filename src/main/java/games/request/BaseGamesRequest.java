/*
 * Holds a GoogleApiClient, and execute hands that client's client to the subclass's doExecute; a
 * RemoteException passes straight to the caller.
 */
package games.request;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A games request that runs on the client of its GoogleApiClient.
 */
public abstract class BaseGamesRequest {
    public final GoogleApiClient googleApiClient;

    public BaseGamesRequest(GoogleApiClient googleApiClient, Api api) {
        this.googleApiClient = googleApiClient;
    }

    /**
     * Subclasses make the remote call on the client they are given.
     */
    public abstract void doExecute(Api.AnyClient anyClient) throws RemoteException;

    public void execute() throws RemoteException {
        doExecute(googleApiClient.client);
    }
}
