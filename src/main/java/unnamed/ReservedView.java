/*
 * Activity host for ReservedPresenter, with no members of its own.
 */
package unnamed;

public interface ReservedView extends ActivityHost {
}
