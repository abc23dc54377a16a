package deflate.optimal;

import java.util.Deque;
import java.util.LinkedList;

import output.Output;

/**
 * Represents a state in the dynamic programming graph.
 * Paths should be instances of this class.
 *
 * Immutable.
 */
final class PathNode {

// INSTANCE STATE

/**
 * The choice list node, which is the list as it was up to this node.
 */
private final Choice node;

/**
 * The type of this node.
 */
private final int type;

/**
 * The buffer length accumulated.
 */
private final int length;

/**
 * The bit cost accumulated thus far.
 */
private final int cost;

// CONSTRUCTION

/**
 * The beginning of all paths.  Created once and cached.
 */
static final PathNode START = new PathNode(Choice.root, 0, 0, 0);

/**
 * Creates a new path node.
 *
 * @param node   the choice list up to this node.
 * @param type   the type for this node.
 * @param length the length of the new buffer.
 * @param cost   the running bit cost.
 */
private PathNode(Choice node, int type,
        int length, int cost) {
    this.node = node;
    this.type = type;
    this.length = length;
    this.cost = cost;
}

// OPERATIONS

/**
 * Appends a byte of the input to the buffer.
 * Types 4 and 2 are switched to type 0 first.
 *
 * @param literal the index of the byte in the input.
 * @return the updated node.
 */
PathNode next(int literal) {
    // Works on local copies so this node stays unchanged; the result is always a new node.
    Choice  node   = this.node;
    int     type   = this.type;
    int     len    = length;
    int     cost   = this.cost;

    // Types 4 and 2 cannot buffer bytes; move to type 0.
    if (type == 4 || type == 2) {
        // The table packs the transition's bit cost in the high 16 bits and its code in the low 16
        // bits.
        int data = EncodingTables.TRANSITION_COSTS[type][0];
        int bits = data >> 16;
        node = node.extend(data & 0xFFFF, bits);
        cost += bits;
        type = 0;
    }

    // Cost of the byte, more where the buffer length needs extra header bits.
    int boundaryCost = len != 0 && len != 31 ? len == 62 ? 9 : 8 : 18;
    PathNode p = new PathNode(
        node, type,
        len + 1, cost + boundaryCost);

    // A buffer of 2078 bytes is closed at once; literal + 1 is the index just past the byte added
    // here.
    return p.length == 2078 ? p.flush(literal + 1) : p;
}

/**
 * Emits a block boundary for whatever is in the buffer.
 *
 * @param length the index just past the buffered bytes.
 * @return the updated PathNode.
 */
PathNode flush(int length) {
    int len = this.length;
    // An empty buffer gives no boundary, so the same node comes back.
    if (len == 0) return this;
    // Turns the end index into the start index of the buffered run, e.g. end 100 with 10 bytes
    // buffered gives 90.
    length -= len;
    Choice c = this.node.trail(length, len);
    return new PathNode(c, type, 0, cost);
}

int getLength() {
    return length;
}

int getCost() {
    return cost;
}

int getType() {
    return type;
}

/**
 * Performs a reachability test to determine whether it is physically possible or nonsensical to traverse to another node.
 *
 * @param other the next node.
 * @return whether this should be continued from.
 */
boolean canReach(PathNode other) {
    // Lower bound on what this node pays to reach the other's type; if it already exceeds
    // other.cost, the other node needs no path from here.
    int c = this.cost + (EncodingTables.TRANSITION_COSTS[this.type][other.type] >> 16);
    if (other.length > 0 && (this.length == 0 || this.length > other.length)) {
        // Adds 10 bits when the other node holds buffered bytes that this node could not simply
        // have continued from.
        c += 10;
    }

    return c <= other.cost;
}

PathNode extend(int type, int data) {
    int cost = this.cost;
    int prevType = this.type;
    Choice c = this.node;
    if (type != prevType) {
        // A type change first pays the transition code, using the same high/low split as in
        // next().
        int info = EncodingTables.TRANSITION_COSTS[prevType][type];
        int bits = info >> 16;
        c = c.extend(info & 0xFFFF, bits);
        cost += bits;
    }

    // The choice costs 4 bits in type 2 and 5 bits in every other type.
    int bits = type == 2 ? 4 : 5;
    Choice l = c.extend(data, bits);
    return new PathNode(
        l, type, 0, cost + bits);
}

PathNode extendWithDistance(int type, int data) {
    Choice c = this.node;
    int cost = this.cost;
    int prevType = this.type;
    // The width follows the type this node is leaving, as in extend().
    int bits = prevType == 2 ? 4 : 5;
    int info = EncodingTables.NEXT_STATES[prevType][type];
    c = c.extend(info, bits);
    c = c.extend(data, 5);
    // The resulting node keeps this node's type, not the type passed in.
    return new PathNode(c, this.type, 0, cost + bits + 5);
}

Output encode(byte[] buffer) {
    Deque<Choice> chain = new LinkedList<>();
    // Flushes first so any bytes still buffered are written out before encoding.
    PathNode c = this.flush(buffer.length);

    // Walks from the last choice back to the root; addFirst puts the chain in emit order.
    for (Choice choice = c.node; choice != null; choice = choice.parent()) {
        chain.addFirst(choice);
    }

    Output o = new Output();
    for (Choice ch : chain) ch.emit(o, buffer);

    return o;
}

@Override
public String toString() {
    return String.format("%s bits=%d bytes=%d", EncodingTables.TYPE_NAMES[type], cost, length);
}

}
