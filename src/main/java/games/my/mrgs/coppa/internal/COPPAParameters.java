/*
 * Concrete parameters type that keeps every default from MRGSCOPPAParameters.
 */
package games.my.mrgs.coppa.internal;

import games.my.mrgs.coppa.MRGSCOPPAParameters;

final class COPPAParameters extends MRGSCOPPAParameters {
}
