package work.constraints;

import app.constraints.controllers.ConstraintController;

/**
 * Told by a {@link WorkConstraintsTracker} which work ids may run now and which may not.
 */
public interface WorkConstraintsCallback extends ConstraintController.ConstraintListener {
}
