/*
 * Presenter for ReservedSecondView that adds nothing to the inherited request handling.
 */
package unnamed;

public class ReservedSecondPresenter extends RequestErrorPresenter<ReservedSecondView> {

}
