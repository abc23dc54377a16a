/*
 * Table-driven arithmetic in a binary finite field whose size must be a power of two, defined by a
 * primitive polynomial given as a bit mask. The constructor builds the exponent and log tables
 * once. Multiply, inverse, exp and log are then lookups, and addition is XOR. zero, one and
 * buildMonomial give b_2 values tied to this field, and ReedSolomonEncoder reads getGeneratorBase
 * as the first power of its generator roots.
 */
package app.util.reedsolomon;

public final class GaloisField {

  public static final GaloisField AZTEC_DATA_12 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
  public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1); // x^10 + x^3 + 1
  public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1); // x^6 + x + 1
  public static final GaloisField DATA_MATRIX_FIELD_256 = new GaloisField(0x12d, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
  public static final GaloisField QR_CODE_FIELD_256 = new GaloisField(0x11D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
  public static final GaloisField AZTEC_PARAM_FIELD = new GaloisField(0x13, 16, 1); //x^4 + x + 1
  // aliases of fields declared above
  public static final GaloisField FIELD_256_ONE_BASED = DATA_MATRIX_FIELD_256;
  public static final GaloisField FIELD_64_ALT = FIELD_64;

  private final int[] expTable;
  private final int[] logTable;
  private final b_2 zero;
  private final b_2 one;
  private final int size;
  private final int primitive;
  private final int generatorBase;

  public GaloisField(int primitive, int size, int b) {
    this.primitive = primitive;
    this.size = size;
    this.generatorBase = b;

    expTable = new int[size];
    logTable = new int[size];
    int x = 1;
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
      // Reducing by the polynomial keeps x inside the field. For GF(16) with 0x13, 8 is followed
      // by 16, and 16 ^ 0x13 = 3, which the mask keeps as 3, so expTable[4] is 3.
      if (x >= size) {
        x ^= primitive;
        x &= size - 1;
      }
    }
    // Only size - 1 entries are filled because expTable repeats with period size - 1
    // (expTable[size - 1] is 1 again). logTable[0] is never set, which is why log rejects 0.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new b_2(this, new int[]{0});
    one = new b_2(this, new int[]{1});
  }

  b_2 getZero() {
    return zero;
  }

  b_2 buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new b_2(this, coefficients);
  }

  static int addOrSubtract(int a, int b) {
    return a ^ b;
  }

  int exp(int a) {
    return expTable[a];
  }

  int log(int a) {
    if (a == 0) {
      throw new IllegalArgumentException();
    }
    return logTable[a];
  }

  int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // The inverse of a is alpha^(size - 1 - log a); in GF(16), 2 has log 1, so its inverse is
    // expTable[14].
    return expTable[size - logTable[a] - 1];
  }

  int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Exponents add modulo size - 1, the period of expTable; zero has no log, so it is handled
    // before the lookup.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  public int getGeneratorBase() {
    return generatorBase;
  }

  @Override
  public String toString() {
    return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
  }
}
