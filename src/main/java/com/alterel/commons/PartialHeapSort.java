/*
 * Moves the largest items of an array prefix to its end in ascending order: partialSort wraps the
 * first size items in a HeapArray, heapify turns them into a max-heap with siftDown, then popTop
 * swaps the root past the shrinking heap topk times. The heap code sees the data only through
 * HeapList.
 */
package com.alterel.commons;

import java.util.Arrays;

public class PartialHeapSort
{
  /*
   * Moves the topk largest of the first size items to the end of that range,
   * in ascending order, using a max-heap.
   */
  public static <T extends Comparable<? super T> > boolean partialSort( T[] array, int size, int topk )
  {
    if( array == null || size <= 0 || topk <= 0 )
      return false;
    
    // One item is already in place; two are sorted ascending whatever topk is; three or more go
    // through the heap.
    switch( size )
    {
      case 1:
        return true;
      case 2:
        Arrays.sort( array, 0, 2 );
        return true;
      default:
      {
        HeapArray heapArray = new HeapArray( array, size );
        
        return selectTopK( heapArray, topk );
      }
    }
  }
  
  private static final int leftChild( int i )
  {
    return ( i << 1 ) + 1;
  }
  
  private static final int rightChild( int i )
  {
    return ( i << 1 ) + 2;
  }
  
  private static final int parentIndex( int i )
  {
    return ( ( i - 1 ) >> 1 );
  }
  
  /**
   * Swaps item i with its larger child until neither child is larger; a tie keeps the parent in
   * place, and the result is always true.
   */
  private static boolean siftDown( HeapList heap, int i )
  {
    int maxChild = i;
    int k;
    final int size = heap.size();
    
    while( true )
    {
      maxChild = i;
      k = leftChild( i );
      if( k < size )
      {
        if( heap.compare( maxChild, k ) < 0 )
          maxChild = k;
      }
      
      k = rightChild( i );
      
      if( k < size )
      {
        if( heap.compare( maxChild, k ) < 0 )
          maxChild = k;
      }
      
      if( maxChild == i )
        break;
      
      heap.swap( maxChild, i );
      i = maxChild;
    }
    
    return true;
  }
  
  private static boolean heapify( HeapList heap )
  {
    // Starts at the parent of the last item, e.g. size 5 gives parentIndex(4) = 1, then sifts
    // index 1 and then 0.
    int i = parentIndex( heap.size() - 1 );

    while( i >= 0 )
    {
      if( !siftDown( heap, i ) )
        return false;
      i--;
    }
    
    return true;
  }
  
  /**
   * Trace with size 5 and topk 2: the max goes to index 4, the heap shrinks to 4 and is re-sifted,
   * the next max goes to index 3, then topk reaches 0. A topk above size stops once the heap
   * shrinks to 0.
   */
  private static boolean popTop( HeapList heap, int topk )
  {
    int size;
    
    do
    {
      size = heap.size();
      
      heap.swap( 0, size - 1 );
      
      topk--;
      
      if( topk <= 0 )
        break;
      
      size = heap.shrink();
      
      if( size > 0 )
      {
        if( !siftDown( heap, 0 ) )
          return false;
      }
      else
      {
        break;
      }
    }
    while( true );
    
    return true;
  }
  
  private static boolean selectTopK( HeapList heap, int topk )
  {
    if( heap == null || heap.size() < 3 || topk == 0 )
      return false;
    
    boolean ret = heapify( heap );
    if( !ret )
      return ret;
    
    return popTop( heap, topk );
  }
  
  interface HeapList {
    int size();

    int shrink();
    
    int compare( int i, int j );

    void swap( int i, int j );
  }
}
