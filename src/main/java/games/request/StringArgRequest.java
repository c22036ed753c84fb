/*
 * A Games API request that carries one string; when executed, it casts the client to zze and
 * passes itself plus that string to zze.
 */
package games.request;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.zze;
import com.google.android.gms.internal.games.zzcz;

public final class StringArgRequest extends BaseGamesRequest {
    public final String value;

    public StringArgRequest(zzcz zzcz, GoogleApiClient googleApiClient, String value) {
        super(googleApiClient, null);
        this.value = value;
    }

    /**
     * The cast assumes the connected client is a zze; any other client type throws
     * ClassCastException.
     */
    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zze) anyClient).zze(this, this.value);
    }
}
