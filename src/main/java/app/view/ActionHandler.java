/*
 * Handles an element with task parameters and arguments; the default delegates to
 * SpaceHelper.createSpacer.
 */
package app.view;

import core.TaskParams;
import model.Element;

@Deprecated
public interface ActionHandler {
    ActionHandler INSTANCE = SpaceHelper::createSpacer;

    interface ActionArgs {
    }

    void handle(Element div, TaskParams taskContext, ActionArgs actionArgs);
}
