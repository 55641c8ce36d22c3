/*
 * Accepts a key when an ElementMatcher reports a match between it and at least one element of a
 * set. matches walks the set's iterator and passes the key and each element in turn to the
 * matcher. It returns true at the first match, so later elements are never checked; with no match,
 * or an empty set, it returns false. The Object overload casts its argument to Swappable and
 * delegates. The two-argument constructor stores the set and the matcher as given, so later
 * changes to the caller's set show up in later calls.
 */
package com.lorvatix.mobile.sipkeyboard;

import com.lorvatix.mobile.common.Matchers;

import java.util.Iterator;
import java.util.Set;

public class KeySetMatcher implements Matchers.Predicate {

    private static String iconDataOne = "iVBORw0KGgoAAAANSUhEUgAAAEsAAAAzCAYAAADfP/VGAAAAAXNSR0IArs4c6QAABoNJREFUaAXdm2toHFUUgLubxKgkFCIKSdBaBQXxh5I3MZhIW7saKlh8t6BY2kLFH1oFrWKUiohtQXwUFZVC/FEtxZbY2ERssDSPTaK0WlAK9UFJMEERG21qXn4n5C6zJ7O788wmO7Dce87cOefcb869c+dOElkW0tHS0hJta2v7ZGZm5sGQXCy42bywPI6Nje0F1KNh2c+G3WgYTisrK18H1JYwbGfTZuCwqqqqngPUs9nsVFi+I0Earqio2Iq9vTY2j0cika9t9ItZ1chNv90aYL5V8FMH1MNc/462AaSekpKSWEdHxz/63GKWmUpaiC8JViDDsLq6uhko+zCu7Z0qKiq6a6mBSnUTdedStUup5w40Tk9Pf0bK6iw9k5+fv6arq+uvlBcvsRO+YJFRlfT3MKAutfabLDtXWFi4uq+v73erfqnXPcOqqam5iYz6ElDFCsIoutXd3d2/Kv2SFz3BIqNWTk5OdgLlCisBMupv5LWDg4M/WvW5UncNi6deKRn1FQDKrBAAdSEajTYD6lur3k+dm5J0M7JtyxWsurq6EqB0kFHXqcAnkNfH4/HjSu9ZlEf31NTU95Q3ejYydyE2dmNrsLa29lo/thzDamxsLJqYmGgH1M3K4TQZtXFgYKBd6T2LAgo/L2GglPKYH2ACChtPYWsF8Xf5AeYIViwWKzx//vwhnFZrAoDa2t/fv1/rvcoWUMaEZ2AWUMaWL2AZYZFR+aOjo5/i7Q7j0ZSAegZQHxjZbylzFDdks40d18BsQBmzKxiSDxnBTZkWFoFH2Gr5mHKdNsrc9Sqgdmm9H5k57w/sNmFj2MaOY2BpQC3D/h7ifs3GfkZVWljsILwFqA02Vt5ljnrBRu9bhd2f/ADLBAr7T3sNMiUsnO4E1DZtmI604vAJrQ9S9gosTFDSP1tYZNR2QO3QAAB1mBfjxyhn9LmgZbfAwgYl/ZsHi0XnJhadb9h0/higHuDFeNLmXCgqp8AWApR0MAkWGXU/uvd0z8mkeHFx8TpAjetzYcuZgOH/O0aBrKPmHcS9h+s9z1HaYAIWoNaSUa00SOikMQ5PFxQUxAA1pi9eKDkdMEBdZhdH0KDExywYht5tOD2IXGB1jMOz6Ff39PT8adVno54OmI4nDFDiI8p4v5WyzeYODbHoXMWLsd2aR8e3ILIBBowLqRxy7qMgh57VTxRIb6JYblVKHaevsEj8WesXgbzZ5sYmwuJcjATw/fKdMGipRNn6lQ8Nv1l0s1Wc7mJ41mh9NuV0Tz1LXI5X+pZrHFWjbP2eA9gqWo+oK4rIriMEqHcZVLOFER2CMsGEAmx2ggfYmby8vDV4Svq4QHaV8Osgw643UWSjTAdK5ihisptXAweWWCYwP51kQr8bx/8qIKUE1FlfX5+0M6rahCZmACXrqMeJz/fLt5MOJGBJY97Gu8mwe6n+Z72Y7Fo5Pj7eGeQ2r9V+qroDULMLTvOUxE6oGZYES4Imw45ypx7hN6U6IV9z2skw/TVHNQtGdArKeFsIYPNgiXMcH6DYYgIxJRlWRYYdYkMw6TuhOR9U6RaU8Rs2MFtY4hzHH1LYvVc1sSG4X3ZQTZBBll5BmRjCBJYSljhn9b6HSX+nCcSUZNi6uR3UiNEFUc5tK6+3s8W04Pil2AGwZjsfmXRpYcnFTPovEujb2hDANshOqtb7kWVbmZf2Rmwkfc12A8r4TwUMWy+TBLtNOzdlRlhiDGBP4kR2JJIOgG1j2MzLvKRGLoXe3t5frMC8gDIuNTABha7FnHdbOoKFk5m5HdLD2gHAdrBotZvbdFPHsgHGFPA8nfNl2wJsux9QEryrOUe+H46MjMjHVFkEJh0A3UQw8lDIiYMRYz70JvrjKLNM6/b29ouyYwqYuNGZkgx7nwy7z8i5WLqCJQBkx1R2TgF2WgERW6080e5U+pwRXcOSnsvOKX+stgZger/rEr72HiSF63OGkKUjnmDJ9SdOnBgC1iqq+n3scobkFywrbrH4yYmqZ1jSe5YUZwEmGab36JfzHnmUIXlDTlCa64QvWGKDJ+APFDF++uvPVQzJTjLsammXC4dvWAIBYHG2du6helFBuYYh2dnQ0HCl0i9J0dU6K1MPmdgF2AEA5au2JxmqnyvdYhfn/YdFoLCk9wDbCKx9VAO3nW26gf8L3dDQ0KmysjKZ8GUey6kjcFhCZ3h4OA6waapNuUQrFFhzwL4pLy+Xj7d1uQLsf/XIJGZ1hplmAAAAAElFTkSuQmCC";
    private static String iconDataTwo = "iVBORw0KGgoAAAANSUhEUgAAAEIAAAA5CAYAAACCsf3qAAAAAXNSR0IArs4c6QAABe5JREFUaAXtmWtMXFUQx2EXViD4pEULpPEZtTY2ljdUAmlrgmDVRD40xagfiabaGG1jE0P8ovGD0ahfjInRxNZHrKK1lU1boZUgLxNjrJEvqKmQADZGofJc/A1hyb2z9y77uHfX4L3JZc/MOWdmzv/MOTNzycjwHg8BD4H/IgKlpaUHy8rKnkm3bf50GlBeXv7Y0tLS69iwq6io6JexsbHv02VPZroU4wV70H0MIJY3IzMzc8Hn8z3Y399/PB02pQUIPKEOADp5c4yLBox/4N0zNDT0jZGfinbKgaioqNi2uLjYzeKutFngn/DrAOMHm35X2D5XpNoIxRNuDIVCX9FtB4LMvIq3E8BuECJVT8qAqKysvBYQgrj+dcbFcRz+gp4y8mhvwmuCNTU1hYrvGpmSo0GIFA+Q47BNrWTW7/ffCzg+QPqSvoDq/y4nJ6e+p6fnb8V3nHTdI+rr63PY9c+xXIMQgr+PKHFmYGDgFP2tvCG1wu0zMzMdjY2Nlym+46SrQLS0tPinpqY+YMfrtOWEyrbBwcFPwnwux49pPxGmDb8NExMTR9rb21211dWEKi8v721A2GtY1HITTzgMCK9qPgnVIImVeEWD6rt9eHi4iP4vFN8x0jUgSJheBgSrHX6N3T9stwIWe7a4uHgj/RVqTCn8wOjo6BnFd4R0xd24HJ8GBKv64X084cBaljc3N+/Haz7U45D5HCH4Sc13gnY8agDCIxj2Dq9JNgs7yULuxxvmYzGc+yUwMjJynDm71fgl6FbkHFH8pEiTsUlJYjJJUDNh8FOMzzLKAoReeLsw/pKRv1abiJPPZXuaufqYzHPZ7iHaSHLmyOMYEHjCDhYsCVOu0TJ4P2ZnZ9f19vZeNPJjbSN3A2PP8d6m5lzKysra2dfX963iJ0Q6AgRZ450LCwvdWCDpsfH5NRAI1ALC70ZmvG3A2AygPYBcYpwL7yIJ2d2Acd7IT6SdNBBSE5AO96B8kzJgEkN3cDn+rPgJkYC9BT3nAOMaowB0XIBXy7H7zciPt51U1JBaQGoClGoQptipRqdAkEXJriOziea00OFHvAQwgitHKMyO+zdhINihK+bm5uSyullpneMie4DUeVDxkyblPkD2QwgyRR7AuBUwTsjlmqiShICQ3B9P6MCAu5RiyQpbuc1PK75j5EqkeBSBEkZXH2wpJ8Ick7C7yoyjETcQUj+Mj48fRXG9hZ7HOatSM7j6rOQQT2kl2LSb3OO9ROqSuFPs3NzctzBgnzYC+nkMfMWC7wqLVLyvpKQki8Xrgm4rdclG+k/EozguILiQXkT4fq2A8/kGIBzSfLdp6o6vqT+K0FOqdJXDz6BfQnpMT8xHgyJKaoSIxQLCUc5tBDgxaXdgEHVJGzaslvNhkXhKOxvXFqbX+o0pjwCEhxH8LsL0+E549+ENplt8LaVO98vlzb11ErkNSnaIKLOXjfpI8SNIvbCIAaDaBOKfAYSpfmBgX0FBwc5gMGiK6xECUsSora29nK9ZXajbrlRKOG8CDPkKZvtEBYKStwYATvGa6gek/SSpLbnCH7aS09AhCd7s7Kz8T+QWpV4SvIZouY0tEByHrQBwFoFXK6FCnsdLJiz4UVn5+fnNXV1d+ou15Rw8MRsdHZadUZjYLJen/j4qM6Km/Nrdl1VUVVVdPz8/L+ffCgQZswWFy2Pj/GOpz0pGYWGhj3PfaNWXIG8DNgerq6trrIrAiKgh7gUIUj8Isuvt2SwbDBimwk0WaQJCLhzOmNy++oytG0DwijsA4zhHL8+4KJOrUkQd4FzKP1O6jYMSaaNQvh3clMhcuznYdoG+Ubv+OPh+ZD3L+PbwHBMQhJgX6JA36Uc+svLZLuKTfTKCAfdNcpaXkpFhN9d0NOwG/R/4HhAru+wB4QFhPvCeR3ge4XmEGQHPI8x4eHeE5xGeR5gR8DzCjIep6DJ3OU9NT08f4svXTCySJycn4/pXQywyo41JKRBUowejGWPso9I0kq63vaixArEHhAeE66fNU+AhsB4Q+BcHOCXfIaM50QAAAABJRU5ErkJggg==";
    private static String iconDataThree = "iVBORw0KGgoAAAANSUhEUgAAAEIAAAA5CAYAAACCsf3qAAAAAXNSR0IArs4c6QAABFtJREFUaAXtmUtoE1EUhpsHMQm+qdYmWWgVRCiWmqaPpC0pvgiVgosuRMSVO1FERRQXFReKK12IIK5cqKtqVYotRagYatpUEVG0LiqlpJpKKRhrG/Pwv+JIBpPOnZl7M6ncgWGSmfP85tyZc5KyMrEJAoJAKRLwer1n6urqThsdm8XIAHw+35FsNnsNMexyu92TsVjslVHxmIxyjCrogO9ugPh9M0wmU8psNu8fHh5+bERMhoBAJbQCQB92e27SgPED5/aMjo4+zz1fjM9FB1FfX1+TTqcHkdyqAgnO4nwrYLwpcJ3LaTMXqwWMohKqMpnME1wuBIForsbeB2CbyJdibUUD0dDQUAEI/Sj9DRTJVaJq+v1+/3oKWSYiRVkaeEWSCiDLoUZl1C/tdnswHA5/U6mnWpx7RQSDQTsegg81QCDJ7Jifn+8JhULLVGemUoEriM7OTksikbiH5dCqMq5c8bbp6ek7XV1dXGPl2lA5nc5bgHAgNyuNn7eNjY25pqamHmnUV1TjBgIN0xVAOKoYAb2AF92nDd3nU3oVekkuIPBwPIkQLtCHQS3Z4vF4ZgEjQq1BKcgcBCAchu/r2Lm8kVBle10u10csE6YNF9Ng0QTtQ69wH8FaKW+EVrGfmEs6RkZGSHPGZGMGApXQjNckaZgcTCJTNjJntVp3RiKRF8qiyhJMQKBr3J5KpQbhjrTHRdsAfsZisbQAxju9TnWDIDMB2uEwAqnUG4wWfcCYRBUGMKRNaNGXdHQ1KWQWIDMBjBkCgSQBCB6yJLE0y6WktBw1g8ByWJlMJsnDaosWxyx1AGMrYPSinV+u1a4mEKT3RyX0IIBarY5Z6yEWH9r5brT1Ni22VYMg80M8Hr8Lx0EtDnnqIKbd4+Pjt7XMJaobKofDcRPJHOSZkE7b1ZhL1qHh6lVjRxUIPJAuwfgxNQ4MkvVhLilDK05e6VQbNQgMUSdg8SKV1dIQCqIVj6MyojThUIEAhENYfzdgUHffQRMUQ5kQhrT3qIy3SjYVE8NyaMer6QFA8J4flGLVej2JuaQdc8nAYgYWBYFfnf0AMIC9WPPDYrHquZZAK96GP48KLpOCILAcqgHgGbyv0RNBCel+RWU3R6PRD/liyttHNDY2bgSEvv8IAsm9HDn1NzU1ubOB+KciyPywsLDwGsI0/z/ks1nq5yZsNlvt0NDQTG6gMhCBQGAFfj7/BIG1uUL/4ed/yKkKE+uclJvsTYAh6hTWEbn4Hftn7H8FJQXaI8rQA9nNtPI0cohtEnIxGtkCMk7EVYFrZhzP4XhekpNVhHSSxRFvnOP42e4qC1s5Ns7iLl7O+c7sY96HJQvruHtUzZoaXzxsSv65gUDppSUnrI48bEqxcQMhOVgqRwHiz50SIAQI+aIVFSEqQlSEnICoCDkP8YwQFSEqQk5AVIScB7dnBAYk5iM+bHKLl5thjMxZOXP932Azo99KfgvcQOR3J84KAoLAEiPwC0veWAYzVl0CAAAAAElFTkSuQmCC";

    /**
     * Decides whether the key and one set element match; it is called with the key first and the
     * element second.
     */
    private Matchers.ElementMatcher matcher;
    /**
     * Raw Set held by reference, not copied; its elements may be of any type the matcher accepts.
     */
    private Set keys;

    /**
     * Leaves keys and matcher null, so matches throws NullPointerException when it asks the null
     * set for an iterator.
     */
    public KeySetMatcher() {}

    /**
     * Neither argument is checked for null here. A null set fails at the first matches call, and a
     * null matcher fails only once the set has an element.
     */
    public KeySetMatcher(Set aKeys, Matchers.ElementMatcher aMatcher) {
        this.keys = aKeys;
        this.matcher = aMatcher;
    }

    public boolean matches(com.lorvatix.mobile.common.Swappable key) {
        // Iteration order is the Set implementation's; it decides which element is tried first but
        // not the result, since any match is enough.
        Iterator iterator = this.keys.iterator();

        // Example: keys {a, b, c} with a matcher that accepts only b: the matcher sees a (no),
        // then b (yes), and the method returns true without reaching c.
        do {
            // Checked before the matcher is called, so an empty set returns false without calling
            // the matcher at all.
            if (!iterator.hasNext()) {
                return false;
            }
        } while (!this.matcher.matches(key, iterator.next()));

        // Reached only after the matcher accepted some element.
        return true;
    }

    @Override
    public boolean matches(Object object) {
        // Throws ClassCastException for an argument that is not Swappable; null passes the cast
        // and reaches the matcher as the key.
        return matches((com.lorvatix.mobile.common.Swappable) object);
    }
}
