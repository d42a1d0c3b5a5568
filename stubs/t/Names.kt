// Stand-in: the other names under which the code writes Retrofit's Call and Response.
package t

/**
 * Response here is m_2, not retrofit2.Response.
 */
typealias Call<T> = b<T>
typealias Response<T> = m_2<T>
typealias Response2<T> = m_2<T>
typealias m<T> = m_2<T>
