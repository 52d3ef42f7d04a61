// Stand-in for the ACProgress library's flower dialog, which no reachable registry serves. The
// app only names it as a field's type.
package cc.cloudist.acplibrary;

/**
 * Empty here, unlike the library's progress dialog class.
 */
public class ACProgressFlower {
}
