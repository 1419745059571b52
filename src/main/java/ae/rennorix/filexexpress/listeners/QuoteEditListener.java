/*
 * Callback that receives the text of a tapped quote.
 */
package ae.rennorix.filexexpress.listeners;

public interface QuoteEditListener {
    void OnQuoteEditClick(String quote);
}
