/*
 * Activity host for ReservedSecondPresenter, with no members of its own.
 */
package unnamed;

public interface ReservedSecondView extends ActivityHost {
}
