/*
 * Holds an enabled flag and a value for one option of its owning pane.
 */
package selrotia.searchresources;

class SearchOption {

    final SearchOptionsPane owner;

    boolean enabled;
    String value;

    SearchOption(SearchOptionsPane owner) {
        this.owner = owner;
    }

}
