/*
 * A Games API request that carries two strings; when executed, it casts the client to zze and
 * passes itself plus both strings to zza in the order they were given.
 */
package games.request;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.zze;
import com.google.android.gms.internal.games.zzcz;

public final class TwoStringArgRequest extends BaseGamesRequest {
    public final String first;
    public final String second;

    public TwoStringArgRequest(zzcz zzcz, GoogleApiClient googleApiClient, String first, String second) {
        super(googleApiClient, null);
        this.first = first;
        this.second = second;
    }

    /**
     * The cast assumes the client is a zze, and the order of the strings matches the constructor's
     * first and second arguments.
     */
    @Override
    public final void doExecute(Api.AnyClient anyClient) throws RemoteException {
        ((zze) anyClient).zza(this, this.first, this.second);
    }
}
