/*
 * Presenter for ReservedView that adds nothing to the inherited request handling.
 */
package unnamed;

public class ReservedPresenter extends RequestErrorPresenter<ReservedView> {

}
