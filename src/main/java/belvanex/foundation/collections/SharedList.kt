package belvanex.foundation.collections

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A list that threads may read and add to at the same time.
 */
typealias SharedList<E> = CopyOnWriteArrayList<E>
