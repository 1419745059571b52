/*
 * Empty type with no fields; DataConstants keeps a list of them.
 */
package ae.rennorix.filexexpress.models.Guest;

public class ServiceTypeDBModel {
}
