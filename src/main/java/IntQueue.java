// Fixed-size ring buffer; one slot stays free to tell full from empty.
public final class IntQueue {
    /**
     * Index of the next slot to write.
     */
    private int tail;
    /**
     * Index of the next slot to read; head == tail means empty.
     */
    private int head;
    /**
     * This default is replaced by the constructor argument.
     */
    private int capacity = 50;
    private int[] queue;

    public IntQueue(int capacity) {
        this.capacity = capacity;
        this.queue = new int[this.capacity];
        this.reset();
    }

    final void reset() {
        this.tail = 0;
        this.head = 0;
    }

    final boolean isEmpty() {
        if (this.head == this.tail) {
            return true;
        }
        return false;
    }

    final void enqueue(int value) {
        // Full when advancing tail would reach head, so capacity 5 holds 4 values; a value offered
        // when full is logged and dropped.
        if ((this.tail + 1) % this.capacity == this.head) {
            System.out.println("full");
        } else {
            this.queue[this.tail] = value;
            this.tail = (this.tail + 1) % this.capacity;
        }
    }

    final int dequeue() {
        if (this.isEmpty()) {
            System.out.println("Empty");
            // Empty also returns -1, which cannot be told apart from a stored -1.
            return -1;
        }
        int value = this.queue[this.head];
        this.head = (this.head + 1) % this.capacity;
        return value;
    }
}
