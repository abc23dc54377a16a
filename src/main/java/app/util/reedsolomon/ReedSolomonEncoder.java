/*
 * Computes Reed-Solomon check symbols over a GaloisField and writes them into the tail of the
 * input array. Generator polynomials are built on demand and cached by degree, so later calls with
 * the same or a smaller ecBytes reuse them.
 */
package app.util.reedsolomon;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Reed-Solomon encoding, as the name implies.
 */
public final class ReedSolomonEncoder {

  private final GaloisField field;
  private final List<b_2> cachedGenerators;

  public ReedSolomonEncoder(GaloisField field) {
    this.field = field;
    this.cachedGenerators = new ArrayList<>();
    cachedGenerators.add(new b_2(field, new int[]{1}));
  }

  /**
   * Entry d of the cache is the degree-d generator. Missing entries are built from the last cached
   * one by combining it through g with {1, exp(d - 1 + generatorBase)}. With base 1, degree 2
   * comes from the factors for exp(1) and exp(2).
   */
  private b_2 buildGenerator(int degree) {
    if (degree >= cachedGenerators.size()) {
      b_2 lastGenerator = cachedGenerators.get(cachedGenerators.size() - 1);
      for (int d = cachedGenerators.size(); d <= degree; d++) {
        b_2 nextGenerator = lastGenerator.g(new b_2(field, new int[]{1, field.exp(d - 1 + field.getGeneratorBase())}));
        cachedGenerators.add(nextGenerator);
        lastGenerator = nextGenerator;
      }
    }
    return cachedGenerators.get(degree);
  }

  /**
   * Treats toEncode as data followed by ecBytes slots: the first length - ecBytes values are read
   * and the last ecBytes are overwritten. The remainder is right-aligned behind leading zeros. For
   * length 10 and ecBytes 4 with a 3-coefficient remainder, toEncode[6] becomes 0 and the
   * coefficients fill positions 7 to 9.
   */
  public void encode(int[] toEncode, int ecBytes) {
    if (ecBytes == 0) {
      throw new IllegalArgumentException("No error correction bytes");
    }
    int dataBytes = toEncode.length - ecBytes;
    if (dataBytes <= 0) {
      throw new IllegalArgumentException("No data bytes provided");
    }
    b_2 generator = buildGenerator(ecBytes);
    int[] infoCoefficients = new int[dataBytes];
    System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
    b_2 info = new b_2(field, infoCoefficients);
    info = info.h(ecBytes, 1);
    b_2 remainder = info.b(generator)[1];
    int[] coefficients = remainder.d();
    int numZeroCoefficients = ecBytes - coefficients.length;

    for (int i = 0; i < numZeroCoefficients; i++) {
      toEncode[dataBytes + i] = 0;
    }
    System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
  }
}
