// Short names for Retrofit's @POST (o_2) and @Body (a_2).
package hp

typealias o_2 = retrofit2.http.POST
typealias a_2 = retrofit2.http.Body
