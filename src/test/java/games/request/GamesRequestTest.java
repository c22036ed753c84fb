/*
 * Checks that both request types, once executed, pass their string arguments to the client object
 * attached to the GoogleApiClient, in call order. No Robolectric runner is used, so this runs as a
 * plain JUnit test.
 */
package games.request;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.zze;
import com.google.android.gms.internal.games.zzcz;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class GamesRequestTest {
    @Test
    public void executingHandsItsStringsToTheGamesClientInOrder() throws Exception {
        zze games = new zze();
        GoogleApiClient client = new GoogleApiClient();
        // The requests reach games through client.client, so the field is set before any execute.
        client.client = games;

        new StringArgRequest(new zzcz(), client, "leaderboard").execute();
        new TwoStringArgRequest(new zzcz(), client, "achievement", "player").execute();
        assertEquals(Arrays.asList("leaderboard", "achievement", "player"), games.received);
    }
}
