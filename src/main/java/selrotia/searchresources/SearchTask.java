/*
 * Runs the pane's list of keyword searches in sequence on a ProcessSearch and hands the combined
 * hits to pane.setResult. In union mode all hits are merged. In intersect mode each search is
 * limited to the previous search's hits, and only the last search's hits are kept. The pane's
 * one-element cancelled array is shared with the searcher, so it can stop the loop and the
 * searcher.
 */
package selrotia.searchresources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import core.util.ThreadUtil;

class SearchTask implements Runnable {

    final int searchCount;
    final String[] searchFields;

    final SearchKeywordsPane pane;

    SearchTask(SearchKeywordsPane pane, int searchCount, String[] searchFields) {
        this.pane = pane;
        this.searchCount = searchCount;
        this.searchFields = searchFields;
    }

    @Override
    public void run() {

        if (pane.statusView != null) {
            pane.statusView.progress.setRunning(true);
        }
        // Cleared first so a cancel left over from an earlier run does not stop this one.
        pane.cancelled[0] = false; // Abbruch-Flag zuruecksetzen
        ThreadUtil.sleepQuietly(35L);

        try {
            final Set result = new HashSet();
            int count = 0;
            // Created once with the shared cancel flag and then reused by later runs.
            if (pane.searcher == null) {
                //Suchklasse instanzieren
                pane.searcher = new ProcessSearch(pane.cancelled, pane.options.searchScope);
            }


            //Vorbereitungen
            pane.searcher.prepare(false, false);

            // Treffer der vorherigen Suche, die bei Schnittmengenbildung die naechste Suche einschraenken
            Collection juris = null;
            // With three searches in intersect mode, search 2 is limited to search 1's hits and
            // search 3 to search 2's hits, and only search 3's hits are returned. searchCount must
            // not exceed pane.searches.size().
            for (int i = 0; ( (i < searchCount) && (pane.cancelled[0] == false) ); ++i) {

                // Each entry is a map holding the text under "SEARCHTEXT" and the MatchMode under
                // "SEARCHMATCHMODE".
                final Map search_i = ( (Map) (pane.searches.get(i)));
                final String searchTxt = (String) search_i.get("SEARCHTEXT");
                // Each keyword search has a fixed shape: the attribute property, graph scope only,
                // the SCHLAGWORT category, and every text type except ID.
                final SearchField searchProperty = SearchField.ATTRIBS;
                final MatchMode matchMode =
                                            (MatchMode) search_i.get("SEARCHMATCHMODE");

                ArrayList<ScopeType> scopes = new ArrayList<ScopeType>();
                scopes.add(ScopeType.GRAPH);

                ArrayList<SearchCategory> cat = new ArrayList<SearchCategory>();
                cat.add(SearchCategory.SCHLAGWORT);

                ArrayList<SearchTextType> texttypes =
                                            new ArrayList<SearchTextType>();
                texttypes.add(SearchTextType.REF);
                texttypes.add(SearchTextType.TXT);
                texttypes.add(SearchTextType.KTXT);
                texttypes.add(SearchTextType.FREITXT);

                final Collection result_i = pane.searcher.search(searchFields,
                        juris, searchTxt, true, matchMode, searchProperty,
                        scopes, cat, texttypes);

                result_i.size();

                if (pane.intersect) {
                    /* Treffer dieser Suche als Einschraenkung fuer die naechste Suche merken */
                    if (juris == null) {
                        juris = new HashSet();
                    }
                    // Hits are copied into juris because result_i is cleared below; without the
                    // copy the next search's restriction would be empty.
                    juris.clear();
                    juris.addAll(result_i);

                    /* Falls letzte Suche beendet: Elementliste hinzufuegen */
                    if (i == (searchCount - 1)) {
                        // If a cancel arrives in intersect mode before the last search, nothing is
                        // added and the result stays empty, while union mode keeps the hits
                        // gathered so far.
                        result.addAll(result_i);
                    }
                } else {
                    // In union mode every search runs over the full scope, with no restriction.
                    juris = null;
                    // Ergebnisse zusammenfuehren
                    result.addAll(result_i);
                }

                // The searcher must return a modifiable collection, since it is cleared here.
                result_i.clear();

                // Bei Abbruch nicht weitersuchen
                if (pane.cancelled[0] == true) {
                    break;
                }
            }

            // Called after a cancel too, with whatever the set holds; an exception skips this
            // call.
            pane.setResult(result);
            System.out.println("SearchKeywords_Pane.run() DONE.");

        } catch (Throwable e) {
            // Catching Throwable lets the progress indicator stop and the flag reset even when a
            // search fails.
            e.printStackTrace();
        }

        ThreadUtil.sleepQuietly(195L);

        if (pane.statusView != null) {
            pane.statusView.progress.setRunning(false);
        }
        // Reset again so a cancel during this run does not carry over to the next one.
        pane.cancelled[0] = false; // Abbruch-Flag zuruecksetzen
    }

}
