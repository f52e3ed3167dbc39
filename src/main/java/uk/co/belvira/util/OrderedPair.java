package uk.co.belvira.util;

/**
 * A POJO to associate two objects together, distinguished by order.
 * <p>
 * This class implements only equals and hashCode, both based on the two
 * items in order.
 *
 * @param <T> The type for both items
 */
public class OrderedPair<T> {
  public T first;
  public T second;
  
  public OrderedPair() {
    first = second = null;
  }
  
  public OrderedPair(T first, T second) {
    this.first = first;
    this.second = second;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
			return true;
    }
		if (obj == null) {
			return false;
    }
		// Compares exact classes, so a subclass instance never equals a plain OrderedPair.
		if (getClass() != obj.getClass()) {
			return false;
    }
		OrderedPair that = (OrderedPair)obj;
		if (this.first == null) {
			if (that.first != null) {
				return false;
      }
		} else if (!this.first.equals(that.first)) {
			return false;
    }
		if (this.second == null) {
			if (that.second != null) {
				return false;
      }
		} else if (!this.second.equals(that.second)) {
			return false;
    }
		return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Order matters: (a, b) and (b, a) usually hash differently. The fields are public, so
    // changing them while the pair is a hash key breaks lookups.
    result = prime * result + ((first == null) ? 0 : first.hashCode());
    result = prime * result + ((second == null) ? 0 : second.hashCode());
    return result;
  }
}
