"""Market: the vehicle library (brands, models, trims, hot models), the market listings and the model search,
and the reverse geocoding that the home screen's location asks (Google Geocoding's answer shape)."""
import json
import math

from server import S, on, get, IMAGE_SEEDS


def model_years(mid):
    return {t['year'] for t in S['trims'] if t['mid'] == mid}


def with_year(p, mids):
    """The models among mids that have a trim of the param's year (all when no year is sent)."""
    return [m for m in mids if not p.get('year') or str(p['year']) in model_years(m)]


@on('get', 'library', 'brand')
def brands(p, req):
    """An array of two arrays: international brands, then independent (Chinese) ones."""
    bids = {m['bid'] for m in S['models'] if with_year(p, [m['mid']])}
    rows = [b for b in S['brands'] if b['bid'] in bids]
    return [[b for b in rows if b['country'] == 'international'],
            [b for b in rows if b['country'] == 'independent']]


@on('get', 'library', 'model')
def models(p, req):
    return [m for m in S['models'] if m['bid'] == str(p.get('bid')) and with_year(p, [m['mid']])]


@on('get', 'library', 'trim')
def trims(p, req):
    rows = [t for t in S['trims'] if t['mid'] == str(p.get('mid')) and (not p.get('year') or t['year'] == str(p['year']))]
    if p.get('year') and p.get('bid'):      # the entry wizard's `size` step (api_enter)
        from api_enter import trims_for_size
        return trims_for_size(rows)
    return rows


@on('pick', None, 'hotmodel')
def hot_models(p, req):
    return [m for m in S['models'] if m.get('hot')]


def row(v):
    """A market row: the vehicle with its first photo (the front one, typeid 1000, if there is one)."""
    out = {k: v[k] for k in v if k != 'photos'}
    photos = sorted(v.get('photos', []), key=lambda ph: ph.get('typeid') != '1000')
    if photos:
        out['filename'] = photos[0]['filename']
        out['sfilename'] = photos[0].get('sfilename', photos[0]['filename'])
    return out


def market(p):
    """The published vehicles matching the param's filters, newest first, paged when perpage is sent."""
    rows = [v for v in S['vehicles'] if v.get('public') == '1']
    for key in ('districtid', 'district', 'mid', 'bid', 'year', 'typeid'):
        if p.get(key) not in (None, ''):
            rows = [v for v in rows if str(v.get(key)) == str(p[key])]
    if p.get('keyword'):
        kw = p['keyword'].lower()
        rows = [v for v in rows if kw in ' '.join([v.get('brand_chs', ''), v.get('model_chs', ''),
                                                   v.get('trim_chs', '')]).lower()]
    if p.get('lower') not in (None, ''):
        rows = [v for v in rows if float(v.get('quote') or 0) >= float(p['lower'])]
    if p.get('upper') not in (None, ''):
        rows = [v for v in rows if float(v.get('quote') or 0) < float(p['upper'])]
    rows.sort(key=lambda v: v.get('time', ''), reverse=True)
    if p.get('perpage'):
        n, page = int(p['perpage']), int(p.get('page') or 0)
        rows = rows[page * n:(page + 1) * n]
    return [row(v) for v in rows]


@on('pick', None, 'marketesc')
def market_java(p, req):
    return market(p)


@on('get', 'listing', 'marketesc')
def market_app(p, req):
    return market(p)


@on('pick', None, 'searchmodel')
def model_search(p, req):
    """The published vehicles whose brand, model or trim name holds the keyword."""
    if not p.get('keyword'):
        return []
    return market({'keyword': p['keyword']})


def km(lat1, lng1, lat2, lng2):
    a = (math.sin(math.radians(lat2 - lat1) / 2) ** 2 + math.cos(math.radians(lat1)) * math.cos(math.radians(lat2))
         * math.sin(math.radians(lng2 - lng1) / 2) ** 2)
    return 12742 * math.asin(math.sqrt(a))


@get('/maps/api/geocode/json')
def geocode(path, query, base):
    """The province of the districts table nearest latlng=lat,lng; ZERO_RESULTS when none lies within 1500 km.
    results[0] is the place (address_components: locality, province, country), results[1] the country; farther
    than 300 km from the province (at sea, say) only the country."""
    try:
        lat, lng = [float(x) for x in query['latlng'][0].split(',')]
    except (KeyError, ValueError):
        return json.dumps({'status': 'INVALID_REQUEST', 'results': []}).encode('utf-8'), 'application/json'
    d = min(S['districts'], key=lambda r: km(lat, lng, r['lat'], r['lng']))
    far = km(lat, lng, d['lat'], d['lng'])
    if far > 1500:
        out = {'status': 'ZERO_RESULTS', 'results': []}
    else:
        country = {'long_name': '中国', 'short_name': 'CN', 'types': ['country', 'political']}
        province = {'long_name': d['district'], 'short_name': d['district'],
                    'types': ['administrative_area_level_1', 'political']}
        place = {'address_components': [dict(province, types=['locality', 'political']), province, country],
                 'formatted_address': '中国' + d['district'], 'types': ['locality', 'political'],
                 'geometry': {'location': {'lat': d['lat'], 'lng': d['lng']}}}
        out = {'status': 'OK', 'results': ([place] if far <= 300 else []) + [
            {'address_components': [country], 'formatted_address': '中国', 'types': ['country', 'political']}]}
    return json.dumps(out, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8'


IMAGE_SEEDS.append(lambda path: any(path in ('/vehicles/%s/%s' % (v['vid'], ph['filename']),
                                             '/vehicles/%s/%s' % (v['vid'], ph.get('sfilename')))
                                    for v in S['vehicles'] for ph in v.get('photos', [])))
IMAGE_SEEDS.append(lambda path: any(path == '/logo/brand/%s.jpg' % b['bid'] for b in S['brands']))
