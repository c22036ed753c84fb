package app.view;

import android.widget.Space;

import core.TaskParams;
import model.Element;

public final class SpaceHelper {
    // Reads the default handler so that its interface is initialized with this class.
    static {
        var handler = ActionHandler.INSTANCE;
    }

    /**
     * The signature matches ActionHandler.handle, so this method can serve as
     * ActionHandler.INSTANCE; div and actionArgs are never read.
     */
    public static void createSpacer(Element div, TaskParams taskContext, ActionHandler.ActionArgs actionArgs) {
        new Space(taskContext.getContext());
    }
}
