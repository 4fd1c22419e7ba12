package selrotia.searchresources;

/**
 * The result table models under the name the table layouts use; all of it is in ResultHelper.
 */
abstract class ResultTableAdapter extends ResultHelper
{
}
