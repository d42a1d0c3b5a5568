/*
 * Keeps one shared list of stock codes, which parseStockList rebuilds from a string of codes
 * separated by "|". A null or empty string, or the literal "ALL", leaves the list empty.
 */
package net.lannevio.copymaster.core.state;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StockSelection {
    private static final StockSelection instance = new StockSelection();
    public ArrayList<String> stocks = new ArrayList<>();

    public static StockSelection getInstance() {
        return instance;
    }

    public ArrayList<String> getStocks() {
        // Returns the live list itself, so later parses show up in any reference held by a caller.
        return this.stocks;
    }

    /**
     * Each call replaces the whole list. For example, "A||B|" yields [A, B], because
     * StringTokenizer skips empty tokens; duplicate codes are kept.
     */
    public void parseStockList(String s) {
        if (s != null && s.length() > 0) {
            if (s.equals("ALL")) {
                this.stocks.clear();
            } else {
                this.stocks.clear();
                StringTokenizer tokenizer = new StringTokenizer(s, "|");
                while (tokenizer.hasMoreElements()) {
                    String data = tokenizer.nextToken();
                    if (data != null && data.length() > 0) {
                        this.stocks.add(data);
                    }
                }
            }
        } else {
            this.stocks.clear();
        }
    }
}
